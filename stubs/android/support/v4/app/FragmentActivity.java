// Stand-in for the support library's FragmentActivity (served only as an AAR): Glide 3's with(...) overloads name it.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
