package androidx.fragment.app;

/** Stand-in for the fragment library's type that a forwarded broadcast reaches through h(). */
public interface g_2 {
	void h();
}
