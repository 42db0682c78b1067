/*
 * Percent-encodes strings and name/value lists for form bodies. A static block builds, once at
 * class load, BitSets of characters left unescaped in various URI parts. encode passes the narrow
 * urlSafeChars set to percentEncode with spaces written as '+'. encodeParams and encodeForm join
 * the encoded pairs with a separator.
 */
package url.encode;

import org.apache.http.NameValuePair;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.BitSet;
import java.util.List;

public class UrlEncoder {
    public static final char[] delimiters           = {'&', ';'};
    /**
     * Becomes "[&;]", matching either separator.
     */
    public static final String delimiterRegex       = "[" + new String(delimiters) + "]";
    // Unreserved URI chars
    public static final BitSet unreservedChars      = new BitSet(256);
    public static final BitSet subDelimChars        = new BitSet(256);
    public static final BitSet uriChars             = new BitSet(256);
    public static final BitSet userInfoChars        = new BitSet(256);
    public static final BitSet queryChars           = new BitSet(256);
    public static final BitSet pathChars            = new BitSet(256);    /**    * BitSet of www-form-url safe characters.  */
    public static final BitSet urlSafeChars = new BitSet(256);

    static {
        // unreserved chars
        // alpha characters

        for (int i = 'a'; i <= 'z'; i++) {
            unreservedChars.set(i);
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            unreservedChars.set(i);
        }        // numeric characters
        for (int i = '0'; i <= '9'; i++) {
            unreservedChars.set(i);
        }
        unreservedChars.set('_'); // underscore
        unreservedChars.set('-'); // dash
        unreservedChars.set('.'); // dot
        unreservedChars.set('*'); // star
        // The set is copied at this point, so urlSafeChars holds only letters, digits, '_', '-',
        // '.' and '*'; the five marks added below are still percent-encoded by encode.
        urlSafeChars.or(unreservedChars);
        unreservedChars.set('!');
        unreservedChars.set('~');
        unreservedChars.set('\'');
        unreservedChars.set('(');
        unreservedChars.set(')');
        // subcomponent reserved chars for query string
        subDelimChars.set(',');
        subDelimChars.set(';');
        subDelimChars.set(':');
        subDelimChars.set('$');
        subDelimChars.set('&');
        subDelimChars.set('+');
        subDelimChars.set('=');
        // unreserved and subcomponent reserved chars
        uriChars.or(unreservedChars);
        uriChars.or(subDelimChars);
        // component reserved chars for user info
        userInfoChars.or(unreservedChars);
        userInfoChars.set('/');
        userInfoChars.set(';');
        userInfoChars.set(':');
        userInfoChars.set('@');
        userInfoChars.set('&');
        userInfoChars.set('=');
        userInfoChars.set('+');
        userInfoChars.set('$');
        userInfoChars.set(',');
        // component reserved chars for path
        pathChars.set(';');
        pathChars.set('/');
        pathChars.set('?');
        pathChars.set(':');
        pathChars.set('@');
        pathChars.set('&');
        pathChars.set('=');
        pathChars.set('+');
        pathChars.set('$');
        pathChars.set(',');
        pathChars.set('[');
        pathChars.set(']');
        // component reserved chars for query string
        queryChars.or(pathChars);
        queryChars.or(unreservedChars);
    }
    public static String encode(String content, String charset) { if (content == null) { return null; }
    // A null charset name means UTF-8; an unknown name makes Charset.forName throw.
    Charset c = charset != null ? Charset.forName(charset) : org.apache.http.Consts.UTF_8;
    return percentEncode(content, c, urlSafeChars, true); }
    public static String percentEncode(String content, Charset charset,
                                               final BitSet safechars, boolean blankAsPlus) {
        if (content == null) {
            return null;
        }
        final StringBuilder buf = new StringBuilder();
        final ByteBuffer bb = charset.encode(content);
        while (bb.hasRemaining()) {
            // Masking turns the signed byte into 0..255 for both the BitSet lookup and the hex
            // digits.
            final int b = bb.get() & 0xff;
            if (safechars.get(b)) {
                buf.append((char) b);
            } else if (blankAsPlus && b == ' ') {
                buf.append('+');
            } else {
                buf.append("%");
                // Character.forDigit yields lowercase, hence the upper-casing; '&' (0x26) becomes
                // "%26", and "é" in UTF-8 becomes "%C3%A9".
                char hex1 = Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16));
                char hex2 = Character.toUpperCase(Character.forDigit(b & 0xF, 16));
                buf.append(hex1);
                buf.append(hex2);
            }        }
        return buf.toString();
    }
    public static String encodeParams(List<? extends NameValuePair> pairs, final char parameterSeparator, String charset) {
        StringBuilder result = new StringBuilder();
        final String nameValueSeparator = "=";
        for (final NameValuePair parameter : pairs) {
            final String encodedName = encode(parameter.getName(), charset);
            final String encodedValue = encode(parameter.getValue(), charset);
            if (result.length() > 0) {
                result.append(parameterSeparator);
            }
            result.append(encodedName);
            // A null value writes only the encoded name, with no '='.
            if (encodedValue != null) {
                result.append(nameValueSeparator);
                result.append(encodedValue);
            }
        }
        return result.toString();
    }
    public static String encodeForm(List<? extends NameValuePair> parameters, String charset) {
        // Pairs a="x y" and b="1&2" yield "a=x+y&b=1%262".
        return encodeParams(parameters, '&', charset);
    }
}
