// Stand-in for the Google Mobile Ads SDK's initialization status, under the obfuscated name the app uses.
package d2;

public class b_2 {
}
