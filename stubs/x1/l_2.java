// Stand-in for the Google Mobile Ads SDK's full-screen content callback, under the obfuscated names
// the app overrides: b() dismissed, c(error) failed to show, e() shown.
package x1;

public interface l_2 {
    void b();

    void c(b_2 adError);

    void e();
}
