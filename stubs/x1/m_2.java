// Stand-in for the Google Mobile Ads SDK's load error, under the obfuscated name the app uses.
package x1;

public class m_2 extends b_2 {
}
