/*
 * RecyclerView adapter over the chat list it is given, drawing each TextStore as a right-aligned
 * bubble when its label equals the stored user id and as a left-aligned bubble otherwise. Every
 * row inflates the same layout, which holds both bubbles, and binding shows one and hides the
 * other.
 */
package com.jalrenix.mylocation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrenix.mylocation.R;
import com.jalrenix.mylocation.model.TextStore;
import com.jalrenix.mylocation.utility.LocationHelper;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so the owner's additions show after notifyDataSetChanged.
     */
    private List<TextStore> chatList;
    private LocationHelper prefManager;
    private Context context;

    public ChatAdapter(Context context, List<TextStore> chatList) {
        this.context = context;
        this.chatList = chatList;
        this.prefManager = new LocationHelper(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type, so a holder is only
        // reused for the same position; onCreateViewHolder ignores the type.
        return position;
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.singlerow_chat, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextStore textStore = chatList.get(position);
        ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
        // Own messages are shown on the right, others on the left
        if (textStore.getLabel().equals(prefManager.getUserId())) {
            chatViewHolder.rightMsgLayout.setVisibility(View.VISIBLE);
            chatViewHolder.rightMsgText.setText(textStore.getText());
            chatViewHolder.leftMsgLayout.setVisibility(View.GONE);
        } else {
            chatViewHolder.leftMsgLayout.setVisibility(View.VISIBLE);
            chatViewHolder.leftMsgText.setText(textStore.getText());
            chatViewHolder.rightMsgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ChatViewHolder extends RecyclerView.ViewHolder {

        LinearLayout leftMsgLayout;
        LinearLayout rightMsgLayout;
        TextView leftMsgText;
        TextView rightMsgText;

        public ChatViewHolder(View itemView) {
            super(itemView);
            // The fields stay null if itemView is null.
            if (itemView != null) {
                leftMsgLayout = itemView.findViewById(R.id.chat_left_msg_layout);
                rightMsgLayout = itemView.findViewById(R.id.chat_right_msg_layout);
                leftMsgText = itemView.findViewById(R.id.chat_left_msg_text_view);
                rightMsgText = itemView.findViewById(R.id.chat_right_msg_text_view);
            }
        }
    }
}
