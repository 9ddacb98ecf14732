package com.google.android.gms.ads;

/** Stand-in for Google ads' AdListener: the stand-ins never call it, as no ad ever loads. */
public abstract class b_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
