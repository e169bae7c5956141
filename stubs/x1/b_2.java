// Stand-in for the Google Mobile Ads SDK's ad error, under the obfuscated name the app uses.
package x1;

public class b_2 {
}
