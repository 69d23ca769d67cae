/*
 * Static string helpers for an Android app: byte-aware truncation and padding, several split and
 * CSV parsers, link and HTML-to-text conversion, hashing, date and number formatting, and a few
 * device and package lookups. Every member is static. The only non-constant fields are two charset
 * names read by compareChinese. Byte lengths come from String.getBytes() in the default charset,
 * so length, strByLen, StrParse and substring all measure the same way, and StrParse spends a byte
 * budget across strings and calls strByLen to cut the last one. Most emptiness checks go through
 * isNullOrEmpty, which also treats blank text and the literal text "null" as empty. Most methods
 * log or print a failure and return the input, null or an empty value, while splitCSV turns
 * malformed input into an unchecked throw through rethrow.
 */
package com.solbelix.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringTools {
    public static final String BLANK_SPACE = " ";
    public static final String EMPTY = "";
    /**
     * Fill modes for the four-argument fixedStringFormat: FILL_LEADING pads on the left, while
     * FILL_ENDING, like any other value, pads on the right.
     */
    public static final int FILL_ENDING = 1;
    public static final int FILL_LEADING = 0;
    private static final Pattern EMAIL = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * Joins the list with commas and no trailing comma, so [x, y] gives "x,y"; an empty list gives
     * "".
     */
    public static String ListToStr4Photo(List<String> list)
    {
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        while (true)
        {
            if (i >= list.size())
                return buffer.toString();
            buffer.append(list.get(i)+((i == list.size() - 1) ? "" : ","));
            i++;
        }
    }

    /**
     * Byte-budget truncation of one string through the array form; maxLength must be positive,
     * because otherwise the array form returns an empty array and element 0 is still read.
     */
    public static String StrParse(String text, int maxLength)
    {
        return StrParse(new String[] { text }, maxLength)[0];
    }

    /**
     * Copies the list into an array and applies the same byte budget.
     */
    public static String[] StrParse(List<String> list, int maxLength)
    {
        String[] strings = new String[list.size()];
        for (int i = 0; ; i++)
        {
            if (i >= list.size())
                return StrParse(strings, maxLength);
            strings[i] = list.get(i);
        }
    }

    /**
     * Spends a budget of maxLength bytes across the strings in order. Whole strings are kept while
     * they fit, and the first string whose byte length reaches the remaining budget is cut by
     * strByLen and ends the result, so later strings are dropped. Example: ["ab", "cdef"] with 5
     * keeps "ab" (3 left), then strByLen("cdef", 3, true) gives "cde", so the result is ["ab",
     * "cde"].
     */
    public static String[] StrParse(String[] strings, int maxLength)
    {
        Vector vector = new Vector(0);
        int count = 0;
        for (int k = 0; k < strings.length && maxLength > 0; k++)
        {
            // The default-charset byte size of the string, summed per char by length().
            int length = length(strings[k]);
            // An exact fit also goes through strByLen, which then returns the string whole with no
            // ellipsis.
            if (maxLength <= length)
            {
                vector.addElement(strByLen(strings[k], maxLength, k == strings.length - 1));
                count++;
                break;
            }
            maxLength -= length;
            vector.addElement(strings[k]);
            count++;
        }
        String[] result = new String[count];
        for (int m = 0; m < result.length; m++)
        {
            result[m] = vector.elementAt(m).toString();
        }
        return result;
    }

    /**
     * Splits on commas; String.split drops trailing empty pieces, so "a,b," gives [a, b]. If the
     * first piece is empty, blank or "null", the list is empty even when later pieces exist, so
     * ",a" gives [].
     */
    public static ArrayList StrToList4Photo(String text)
    {
        ArrayList list = new ArrayList();
        String[] parts = text.split(",");
        if ((parts.length <= 0) || (isEmpty(parts[0])))
            return list;
        for (int i = 0; ; i++)
        {
            if (i >= parts.length)
                return list;
            list.add(parts[i]);
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone; on a parse error the stack trace is
     * printed and null is returned.
     */
    public static Date buildDate(String text)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try
        {
            date = format.parse(text);
            return date;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Compares char by char using getCharCode values and returns the first non-zero difference;
     * when one string is a prefix of the other, the shorter one sorts first.
     */
    private static int chineseCompareTo(String first, String second)
    {
        int firstLength = first.length();
        int secondLength = second.length();
        int min = Math.min(firstLength, secondLength);
        for (int m = 0; m < min; m++)
        {
            // Each char is wrapped as a one-char string so that getCharCode encodes it on its own.
            int firstCode = getCharCode(first.charAt(m) + "");
            int secondCode = getCharCode(second.charAt(m) + "");
            if (firstCode != secondCode)
                return firstCode - secondCode;
        }
        return firstLength - secondLength;
    }

    /**
     * Re-decodes each string's UTF-8 bytes as GBK, as set by serverEncoding and localEncoding, and
     * orders the results by chineseCompareTo, so the order comes from getCharCode values of the
     * re-decoded text. If either charset name is unsupported, plain String.compareTo decides
     * instead.
     */
    public static int compareChinese(String first, String second)
    {
        String converted1;
        String converted2;
        try
        {
            converted1 = new String(first.getBytes(serverEncoding), localEncoding);
            converted2 = new String(second.getBytes(serverEncoding), localEncoding);
        }
        catch (Exception e)
        {
            return first.compareTo(second);
        }
        return chineseCompareTo(converted1, converted2);
    }

    // Wraps every ftp://, http:// and https:// address that is not already inside a tag attribute in a link.
    public static String convertURL(String text, boolean newWindow)
    {
        if ((text == null) || (text.length() == 0))
            return text;
        StringBuffer buffer = new StringBuffer(text.length() + 25);
        char[] chars = text.toCharArray();
        int length = text.length();
        int copied = 0;
        int end = -1;
        while (true)
        {
            // end is the index just past the last handled position, and each pass tests the char
            // after it as a possible protocol start. Plain text is only copied in bulk, from
            // copied up to a link start, so it is appended lazily.
            int start = end + 1;
            if (start >= length)
            {
                if (copied < length)
                    buffer.append(chars, copied, length - copied);
                return buffer.toString();
            }
            char c = chars[start];
            end = -1;
            checkProtocol:
            {
                int pos;
                protocolFound:
                {
                    if (c == 'f' && start < length - 6)
                    {
                        pos = start + 1;
                        if (chars[pos] == 't')
                        {
                            pos++;
                            if (chars[pos] == 'p')
                                break protocolFound;
                        }
                    }
                    if (c != 'h' || start >= length - 7)
                        break checkProtocol;
                    pos = start + 1;
                    if (chars[pos] != 't')
                        break checkProtocol;
                    pos++;
                    if (chars[pos] != 't')
                        break checkProtocol;
                    pos++;
                    if (chars[pos] != 'p')
                        break checkProtocol;
                    pos++;
                    // After "http", a missing 's' steps pos back, so both "http" and "https" leave
                    // pos on their last letter before the "://" check.
                    if (chars[pos] != 's')
                    {
                        pos--;
                        if (chars[pos] != 'p')
                            break checkProtocol;
                    }
                }
                if (pos < length - 4)
                {
                    pos++;
                    if (chars[pos] == ':')
                    {
                        pos++;
                        if (chars[pos] == '/')
                        {
                            pos++;
                            if (chars[pos] == '/')
                                end = pos + 1;
                        }
                    }
                }
            }
            if (end > 0)
            {
                convert:
                {
                    // An address right after a quote, '<' or '=' is taken to be inside markup,
                    // such as an attribute value, so only the text up to the end of its "//" is
                    // copied unchanged and scanning resumes there.
                    if (start != 0)
                    {
                        char before = chars[start - 1];
                        if ((before == '\'') || (before == '"') || (before == '<') || (before == '='))
                        {
                            buffer.append(chars, copied, end - copied);
                            break convert;
                        }
                    }
                    char current = chars[end];
                    // The address runs until whitespace, a quote, '<', '[', a newline, a CR
                    // followed by LF, the end of text, or any non-ASCII char, whose first byte is
                    // negative under UTF-8.
                    while (end < length && current != ' ' && current != '\t' && current != '\'' && current != '"'
                            && current != '<' && current != '[' && current != '\n'
                            && (current != '\r' || end >= length - 1 || chars[end + 1] != '\n')
                            && String.valueOf(current).getBytes()[0] >= 0)
                    {
                        // stop where the next address starts
                        checkNext:
                        {
                            int pos;
                            nextFound:
                            {
                                if (current == 'f' && end < length - 6)
                                {
                                    pos = end + 1;
                                    if (chars[pos] == 't')
                                    {
                                        pos++;
                                        if (chars[pos] == 'p')
                                            break nextFound;
                                    }
                                }
                                if (current != 'h' || end >= length - 7)
                                    break checkNext;
                                pos = end + 1;
                                if (chars[pos] != 't')
                                    break checkNext;
                                pos++;
                                if (chars[pos] != 't')
                                    break checkNext;
                                pos++;
                                if (chars[pos] != 'p')
                                    break checkNext;
                                pos++;
                                if (chars[pos] != 's')
                                {
                                    pos--;
                                    if (chars[pos] != 'p')
                                        break checkNext;
                                }
                            }
                            if (pos < length - 4)
                            {
                                pos++;
                                if (chars[pos] == ':')
                                {
                                    pos++;
                                    if (chars[pos] == '/')
                                    {
                                        pos++;
                                        if (chars[pos] == '/')
                                            break;
                                    }
                                }
                            }
                        }
                        end++;
                        if (end < length)
                            current = chars[end];
                    }
                    char last = chars[end - 1];
                    if ((last == '.') || (last == ',') || (last == ')') || (last == ']'))
                        end--;
                    // Pending plain text is flushed first. The address is then written twice, as
                    // href and as the visible text, with no escaping.
                    buffer.append(chars, copied, start - copied);
                    buffer.append("<a href=\"");
                    buffer.append(chars, start, end - start);
                    buffer.append('"');
                    if (newWindow)
                        buffer.append(" target=\"_blank\"");
                    buffer.append('>');
                    buffer.append(chars, start, end - start);
                    buffer.append("</a>");
                }
                // copied moves to the link end, and the next pass starts one char later.
                copied = end;
                continue;
            }
            // No protocol here, so the next pass tests the following char.
            end = start;
        }
    }

    /**
     * Length of the run of '"' chars starting at index; 0 if index is past the end or not on a
     * quote.
     */
    private static int countContinuousQuote(int index, String text)
    {
        int count = 0;
        for (; index < text.length() && text.charAt(index) == '"'; index++)
        {
            count++;
        }
        return count;
    }

    /**
     * URL-decodes with the given charset. Null, blank or "null" text is returned as given, and so
     * is any text when the charset is unsupported (the exception goes to Log.e); a malformed %
     * escape raises IllegalArgumentException, which is not caught here.
     */
    public static String decode(String text, String encoding)
    {
        if (!isNullOrEmpty(text))
        {
            try
            {
                return URLDecoder.decode(text, encoding);
            }
            catch (UnsupportedEncodingException e)
            {
                Log.e(e);
            }
        }
        return text;
    }

    public static String decodeUTF8(String text)
    {
        return decode(text, "UTF-8");
    }

    /**
     * URL-encodes with the given charset, so spaces become '+'; the same pass-through rules as
     * decode apply.
     */
    public static String encode(String text, String encoding)
    {
        if (!isNullOrEmpty(text))
        {
            try
            {
                return URLEncoder.encode(text, encoding);
            }
            catch (UnsupportedEncodingException e)
            {
                Log.e(e);
            }
        }
        return text;
    }

    /**
     * Hashes the default-charset bytes of password with the named MessageDigest algorithm and
     * returns lowercase hex, two digits per byte, so MD5 gives 32 chars and SHA-256 gives 64. If
     * the algorithm is unknown, the exception goes to Log.e and the password text itself is
     * returned.
     */
    public static String encodePassword(String password, String algorithm)
    {
        byte[] bytes = password.getBytes();
        try
        {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.reset();
            digest.update(bytes);
            byte[] hash = digest.digest();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; ; i++)
            {
                if (i >= hash.length)
                {
                    password = buffer.toString();
                    return password;
                }
                // The 0xFF mask turns the signed byte into 0..255, and values below 16 get a
                // leading zero, so 0x0a becomes "0a" and not "a".
                if ((0xFF & hash[i]) < 16)
                    buffer.append("0");
                buffer.append(Long.toString(0xFF & hash[i], 16));
            }
        }
        catch (Exception e)
        {
            Log.e(e);
        }
        return password;
    }

    public static String encodeUTF8(String text)
    {
        return encode(text, "UTF-8");
    }

    /**
     * Copies source into target from index start, then pads the rest with fill. Source chars that
     * do not fit are dropped, and positions before start are left as they are; the array passed in
     * is the one returned.
     */
    private static char[] fillString(int start, char[] target, char[] source, char fill)
    {
        int j = 0;
        for (int i = start; i < target.length; i++)
        {
            if (j < source.length)
            {
                target[i] = source[j];
                j++;
            }
            else
            {
                target[i] = fill;
            }
        }
        return target;
    }

    /**
     * Removes every char matched by \W, then underscores, leaving only ASCII letters and digits:
     * "a_b-c 1" gives "abc1".
     */
    public static String filterSpecialChar(String text)
    {
        return text.replaceAll("\\W", "").replaceAll("_", "");
    }

    /**
     * Left-aligns text in exactly width chars: "abc" with 5 gives "abc  ", and "abcdef" with 3
     * gives "abc".
     */
    public static String fixedStringFormat(String text, int width)
    {
        char[] chars = text.toCharArray();
        return new String(fillString(0, new char[width], chars, ' '));
    }

    /**
     * FILL_LEADING right-aligns only when the text is shorter than width, so "7", 3, '0' gives
     * "007". In every other case, including an equal or longer text, the result is left-aligned,
     * padded at the end and cut to width.
     */
    public static String fixedStringFormat(String text, int width, char fill, int fillMode)
    {
        char[] source = text.toCharArray();
        char[] target = new char[width];
        int i = 0;
        if ((fillMode == FILL_LEADING) && (target.length - source.length > 0))
        {
            i = target.length - source.length;
            Arrays.fill(target, 0, i, fill);
        }
        return new String(fillString(i, target, source, fill));
    }

    /**
     * hh is the hour on a 12-hour clock (01 to 12) and the pattern has no AM/PM field, so 09:30
     * and 21:30 both print as 09:30.
     */
    public static String formatDate(Date date)
    {
        return new SimpleDateFormat("yyyy.MM.dd hh:mm").format(date);
    }

    /**
     * Uses a DecimalFormat pattern: "000" turns 7 into "007", and "#,##0" turns 1234 into "1,234",
     * with the grouping char taken from the default locale.
     */
    public static String formatInteger(int value, String pattern)
    {
        return new DecimalFormat(pattern).format(value);
    }

    public static String formatLong(long value, String pattern)
    {
        return new DecimalFormat(pattern).format(value);
    }

    public static String formatNull(String text)
    {
        return nullToEmpty(text);
    }

    /**
     * Folds up to the first three default-charset bytes into one int, base 100, using signed
     * bytes. "a" gives 97, and a char with bytes b0, b1, b2 gives (b0*100 + b1)*100 + b2, which is
     * negative for non-ASCII chars under UTF-8; null or empty text gives -1.
     */
    private static int getCharCode(String text)
    {
        int code;
        if ((text == null) || (text.equals("")))
        {
            code = -1;
        }
        else
        {
            byte[] bytes = text.getBytes();
            code = 0;
            for (int i = 0; i < bytes.length && i <= 2; i++)
            {
                code = code * 100 + bytes[i];
            }
        }
        return code;
    }

    /**
     * Zero-pads number to width by prepending width zeros and keeping the last width chars, so
     * width 4 and 37 give "0037". Longer numbers lose their leading digits: width 2 and 123 give
     * "23".
     */
    public static String getLineNumber(int width, int number)
    {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; ; i++)
        {
            if (i >= width)
            {
                buffer.append(number);
                return buffer.toString().substring(buffer.length() - width);
            }
            buffer.append("0");
        }
    }

    public static String getMyUUID(Context context)
    {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Concatenating with "" turns a null result into the text "null", so hashCode below always
        // runs on a non-null string.
        String deviceId = "" + telephonyManager.getDeviceId();
        String simSerial = "" + telephonyManager.getSimSerialNumber();
        String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The android id hash fills the high 64 bits. The device ID hash is shifted into the upper
        // half of the low 64 bits, and the SIM serial hash fills the lower half.
        return new UUID(androidId.hashCode(), (long) deviceId.hashCode() << 32 | (simSerial.hashCode() & 0xFFFFFFFFL)).toString();
    }

    /**
     * Null stays null instead of becoming "null".
     */
    public static String getStringBySer(Serializable serializable)
    {
        if (serializable == null)
            return null;
        return serializable.toString();
    }

    /**
     * Reads versionName from the app's own package info; the empty string comes back if the
     * package lookup fails.
     */
    public static String getVersionName(Context context)
    {
        String versionName = "";
        try
        {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Reads the stream to its end in 4 KB chunks and decodes all bytes at once with the default
     * charset, so multibyte chars split across chunks are still decoded whole. On an IOException
     * the exception goes to Log.e and the bytes read so far are returned. The stream is not closed
     * here.
     */
    public static String inputStream2String(InputStream stream)
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        try
        {
            while (true)
            {
                int read = stream.read(bytes);
                if (read == -1)
                    return buffer.toString();
                buffer.write(bytes, 0, read);
            }
        }
        catch (IOException e)
        {
            Log.e(e);
        }
        return buffer.toString();
    }

    /**
     * Null, blank and "null" are rejected before the pattern runs.
     */
    public static boolean isEmail(String text)
    {
        if (isEmpty(text))
            return false;
        return EMAIL.matcher(text).matches();
    }

    public static boolean isEmpty(Long value)
    {
        return (value == null) || ("".equals(value));
    }

    public static boolean isEmpty(String text)
    {
        return isNullOrEmpty(text);
    }

    /**
     * True only for exactly 11 digits starting with 13, 14, 15 or 18, with no spaces or prefix.
     */
    public static boolean isMoble(String text)
    {
        return text.matches("^(13|14|15|18)\\d{9}$");
    }

    public static boolean isNotEmpty(String text)
    {
        return !isEmpty(text);
    }

    /**
     * Whitespace-only text and the exact text "null" also count as empty, but "NULL" and " null "
     * do not.
     */
    public static boolean isNullOrEmpty(String text)
    {
        return (text == null) || (text.trim().compareTo("") == 0) || (text.equals("null"));
    }

    /**
     * Whole-string long parse: "123" and "-5" pass, while "1.5", "", null and values beyond the
     * long range fail, and each failure goes to Log.e.
     */
    public static boolean isNumber(String text)
    {
        try
        {
            Long.parseLong(text);
            return true;
        }
        catch (NumberFormatException e)
        {
            Log.e(e);
        }
        return false;
    }

    /**
     * Strict yyyy-MM-dd check: with leniency off, day 30 of month 02 fails instead of rolling
     * over. parse(String) only needs a valid prefix, so trailing text after the date is still
     * accepted.
     */
    public static boolean isValidDate(String text)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            format.setLenient(false);
            format.parse(text);
            return true;
        }
        catch (ParseException e)
        {
        }
        return false;
    }

    /**
     * Lenient parse followed by a round trip: the text is valid only if formatting the parsed date
     * gives back the same text. This rejects rolled-over days, trailing text and missing zero
     * padding, such as a month written as "1" instead of "01".
     */
    public static boolean isValidDateEx(String text)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        boolean valid = false;
        try
        {
            Date date = format.parse(text);
            if (text.equals(format.format(date)))
            {
                valid = true;
                return valid;
            }
        }
        catch (ParseException e)
        {
            return valid;
        }
        return valid;
    }

    /**
     * Byte length in the default charset, summed char by char. With UTF-8, as on Android, "a"
     * counts 1 and a CJK char counts 3, so "a中" is 4; null counts 0.
     */
    public static int length(String text)
    {
        if (text == null)
            return 0;
        int byteCount = 0;
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            byteCount += String.valueOf(chars[i]).getBytes().length;
        }
        return byteCount;
    }

    /**
     * Null, blank or "null" text and any failure give ""; otherwise the result is the MD5 of the
     * UTF-8 bytes as 32 lowercase hex chars.
     */
    public static String md5(String text)
    {
        if (!isNotEmpty(text))
            return "";
        try
        {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(2 * hash.length);
            int count = hash.length;
            for (int j = 0; ; j++)
            {
                if (j >= count)
                    return builder.toString();
                byte b = hash[j];
                if ((b & 0xFF) < 16)
                    builder.append("0");
                builder.append(Integer.toHexString(b & 0xFF));
            }
        }
        catch (Exception e)
        {
            Log.e(e);
        }
        return "";
    }

    /**
     * Joins the elements, each cast to String, with separator between them; null gives null and an
     * empty list gives "". Elements must be Strings, or the cast throws ClassCastException.
     */
    public static String mergeStringList(ArrayList list, String separator)
    {
        if (list == null)
            return null;
        if (list.size() > 0)
        {
            StringBuffer buffer = new StringBuffer((String)list.get(0));
            for (int i = 1; ; i++)
            {
                if (i >= list.size())
                    return buffer.toString();
                buffer.append(separator);
                buffer.append((String)list.get(i));
            }
        }
        return "";
    }

    public static String nullToEmpty(String text)
    {
        if (text == null)
            text = "";
        return text;
    }

    public static String parseBytes(byte[] bytes)
    {
        return parseBytes(bytes, "UTF-8");
    }

    /**
     * Returns null when the charset name is unsupported.
     */
    public static String parseBytes(byte[] bytes, String encoding)
    {
        try
        {
            return new String(bytes, encoding);
        }
        catch (UnsupportedEncodingException e)
        {
        }
        return null;
    }

    public static String removeHttpOrHttps(String url)
    {
        if (url == null)
            url = "";
        else if (url.toLowerCase().startsWith("http://"))
            url = url.substring(7, url.length());
        else if (url.toLowerCase().startsWith("https://"))
            url = url.substring(8, url.length());
        return url;
    }

    /**
     * Does literal, not regex, replacement, repeated until target no longer occurs, so the results
     * of one pass are replaced again: "aaa" with target "aa" and replacement "a" becomes "aa" and
     * then "a". The loop only ends if target is non-empty and replacement does not contain it.
     */
    public static String replaceAll(String text, String target, String replacement)
    {
        // One leading backslash is dropped from a multi-char target, so an escaped target such as
        // backslash-dot is searched as a plain dot.
        if ((target.length() > 1) && (target.startsWith("\\")))
            target = target.substring(1);
        while (text.indexOf(target) >= 0)
        {
            text = text.replace(target, replacement);
        }
        return text;
    }

    /**
     * Replaces ASCII commas with the fullwidth comma U+FF0C; null, blank and "null" text is
     * returned unchanged.
     */
    public static String replaceEnglishCommaWithChinese(String text)
    {
        if (!isNullOrEmpty(text))
            text = text.replaceAll(",", "\uff0c");
        return text;
    }

    /**
     * Turns &ldquo; and &rdquo; into curly double quotes and each exact "<br />" into a newline.
     * Other entities and "<br>" stay as they are, and null gives "".
     */
    public static String replaceFCKEditorString(String text)
    {
        if (text == null)
            return "";
        return text.replaceAll("&ldquo;", "\u201c").replaceAll("&rdquo;", "\u201d").replaceAll("<br />", "\n");
    }

    /**
     * Appends the pieces between separators to list and returns it. Text before the first
     * separator is added only when non-empty, but later pieces are added even when empty: "a,b,,c"
     * adds a, b, "", c; ",a" adds a; "a," adds a and "". Text with no separator adds nothing.
     */
    public static ArrayList split(ArrayList list, String text, String separator)
    {
        int index = text.indexOf(separator);
        if (index >= 0)
        {
            if (index > 0)
                list.add(text.substring(0, index));
            while (index >= 0)
            {
                // The next search starts one char after the current separator, not after its full
                // length.
                int next = text.indexOf(separator, index + 1);
                int end = next == -1 ? text.length() : next;
                list.add(text.substring(index + separator.length(), end));
                index = next;
            }
        }
        return list;
    }

    /**
     * Splits on spaces with double-quote grouping, as done by splitWithSpacesQuoteSensitive2.
     */
    public static String[] split(String text)
    {
        return splitWithSpacesQuoteSensitive2(text);
    }

    /**
     * Uses the same splitting rules as the list form but returns an array; text without the
     * separator comes back as a one-element array holding the text itself.
     */
    public static String[] split(String text, String separator)
    {
        ArrayList list = new ArrayList();
        int index = text.indexOf(separator);
        if (index >= 0)
        {
            if (index > 0)
                list.add(text.substring(0, index));
            while (index >= 0)
            {
                int next = text.indexOf(separator, index + 1);
                int end = next == -1 ? text.length() : next;
                list.add(text.substring(index + separator.length(), end));
                index = next;
            }
            String[] result = new String[list.size()];
            for (int k = 0; k < list.size(); k++)
            {
                result[k] = ((String)list.get(k));
            }
            return result;
        }
        String[] single = new String[1];
        single[0] = text;
        return single;
    }

    /**
     * Parses one CSV line. A field may open with '"' only as its first char; inside it "" stands
     * for one quote, and the closing quote must be followed by ',' or the line end. Example:
     * a,"b,c","d""e" gives [a, b,c, d"e]. A trailing empty field is dropped ("a," gives [a]) while
     * inner ones stay ("a,,b" gives [a, "", b]), and null or empty input gives an empty array.
     */
    public static String[] splitCSV(String line)
    {
        try
        {
            if ((line == null) || (line.equals("")))
                return new String[0];
            StringBuffer buffer = new StringBuffer();
            Vector vector = new Vector();
            boolean inQuote = false;
            for (int j = 0; j < line.length(); j++)
            {
                char c = line.charAt(j);
                if (c == '"')
                {
                    if (inQuote)
                    {
                        // Looks at the char after a quote inside a quoted field to tell an escaped
                        // "" from the closing quote.
                        j++;
                        if (j >= line.length())
                        {
                            vector.addElement(buffer.toString());
                            buffer = new StringBuffer();
                            inQuote = false;
                        }
                        else
                        {
                            char next = line.charAt(j);
                            if (next == '"')
                            {
                                buffer.append(next);
                            }
                            else
                            {
                                // Malformed input raises a checked Exception, which the outer
                                // catch passes to rethrow, so callers get it without a throws
                                // clause.
                                if (next != ',')
                                    throw new Exception("Single double-quote char mustn't exist in filed " + (vector.size() + 1) + " while it is begined with quote\nchar at:" + j);
                                vector.addElement(buffer.toString());
                                buffer = new StringBuffer();
                                inQuote = false;
                            }
                        }
                    }
                    else
                    {
                        // An opening quote is accepted only before any other char of the field.
                        if (buffer.length() != 0)
                            throw new Exception("Quote cannot exist in a filed which doesn't begin with quote!\nfield:" + (vector.size() + 1));
                        inQuote = true;
                    }
                }
                else if (c == ',')
                {
                    if (inQuote)
                    {
                        buffer.append(c);
                    }
                    else
                    {
                        vector.addElement(buffer.toString());
                        buffer = new StringBuffer();
                        inQuote = false;
                    }
                }
                else
                {
                    buffer.append(c);
                }
            }
            // An unclosed quote is an error only if its field already has chars; after a closing
            // quote the buffer is empty, so nothing more is added here.
            if (buffer.length() != 0)
            {
                if (inQuote)
                    throw new Exception("last field is begin with but not end with double quote");
                vector.addElement(buffer.toString());
            }
            String[] result = new String[vector.size()];
            for (int i = 0; i < result.length; i++)
            {
                result[i] = ((String)vector.elementAt(i));
            }
            return result;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * A second CSV parser that reports no errors. A field starting with an odd run of quotes is
     * quoted, its end is the last quote of the next odd-length run, and "" inside it becomes one
     * quote. Example: "a""b",c gives [a"b, c].
     */
    public static String[] splitCSV2(String line)
    {
        if ((line == null) || (line.equals("")))
            return new String[0];
        ArrayList list = new ArrayList();
        int pos = 0;
        while (pos < line.length())
        {
            int quotes = countContinuousQuote(pos, line);
            int start;
            boolean quoted;
            // an odd number of leading quotes opens a quoted field
            if (quotes % 2 == 0)
            {
                // An even run of quotes is data: the field starts half-way through the run, so a
                // leading "" pair is kept as one literal quote.
                start = pos + quotes / 2;
                quoted = false;
            }
            else
            {
                start = pos;
                quoted = true;
            }
            if (quoted)
            {
                // Scans the quote runs after the opening quote: an even run is escaped quotes and
                // is skipped, and an odd run closes the field, with end moved to its last quote.
                int end = line.indexOf('"', start + 1);
                if (end != -1)
                {
                    do
                    {
                        int count = countContinuousQuote(end, line);
                        if (count % 2 != 0)
                        {
                            end = end + count - 1;
                            break;
                        }
                        end = line.indexOf('"', end + count);
                    }
                    while (end != -1);
                }
                if (end == -1)
                {
                    // With no closing quote, the rest of the line, opening quote included, becomes
                    // the last field.
                    list.add(line.substring(start).replaceAll("\"\"", "\""));
                }
                else
                {
                    // The field is the text from after the opening quote to just before the next
                    // comma, which is the closing quote when that quote directly precedes the
                    // comma.
                    pos = line.indexOf(',', end);
                    if (pos == -1)
                    {
                        list.add(line.substring(start + 1, end).replaceAll("\"\"", "\""));
                    }
                    else
                    {
                        start++;
                        list.add(line.substring(start, pos - 1).replaceAll("\"\"", "\""));
                        pos++;
                        if (pos < line.length())
                            continue;
                        // A comma at the very end of the line yields a final empty field, as in
                        // the unquoted branch below.
                        list.add("");
                    }
                }
            }
            else
            {
                pos = line.indexOf(',', start);
                if (pos == -1)
                {
                    list.add(line.substring(start));
                }
                else
                {
                    list.add(line.substring(start, pos));
                    pos++;
                    if (pos < line.length())
                        continue;
                    list.add("");
                }
            }
            break;
        }
        String[] result = new String[list.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = ((String)list.get(i));
        }
        return result;
    }

    /**
     * Splits on ASCII ',' and the fullwidth comma U+FF0C and skips empty pieces, then removes
     * pieces that are blank or "null", so "a,,b, ,null" gives [a, b]. Spaces inside pieces are
     * kept, and null or blank input gives null, not an empty array.
     */
    public static String[] splitWithCommaQuote(String text)
    {
        if ((text == null) || (text.trim().equals("")))
            return null;
        List list = new ArrayList();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
            case ',':
            case '\uff0c':
                if (buffer.length() != 0)
                {
                    list.add(buffer.toString());
                    buffer = new StringBuffer();
                }
                break;
            default:
                buffer.append(c);
                break;
            }
        }
        if (buffer.length() != 0)
            list.add(buffer.toString());
        for (int j = list.size() - 1; j >= 0; j--)
        {
            if (isNullOrEmpty((String)list.get(j)))
                list.remove(j);
        }
        return (String[])list.toArray(new String[0]);
    }

    private static String[] splitWithSpacesQuoteSensitive1(String text)
    {
        String trimmed = trim(text);
        Pattern pattern = Pattern.compile("[\"]([^\"])*[\"]");
        Matcher matcher = pattern.matcher(trimmed);
        ArrayList list = new ArrayList();
        while (matcher.find())
        {
            String group = matcher.group();
            list.add(group.substring(1, group.length() - 1));
        }
        String[] parts = pattern.matcher(trimmed).replaceAll(" ").split("(\\s|\u3000)+");
        for (int i = 0; i < parts.length; i++)
        {
            if (isNotEmpty(parts[i]))
                list.add(parts[i]);
        }
        for (int j = list.size() - 1; j >= 0; j--)
        {
            if (isNullOrEmpty((String)list.get(j)))
                list.remove(j);
        }
        return (String[])list.toArray(new String[0]);
    }

    /**
     * Splits on ASCII spaces and U+3000 ideographic spaces, so tabs and other whitespace stay
     * inside tokens. A double quote toggles quoting and also ends the current token, and spaces
     * inside quotes are kept, so a "b c"d gives [a, b c, d]. An unclosed quote keeps the rest as
     * one token, and tokens that are blank or "null" are removed.
     */
    private static String[] splitWithSpacesQuoteSensitive2(String text)
    {
        ArrayList list = new ArrayList();
        StringBuffer buffer = new StringBuffer();
        boolean inQuote = false;
        for (int j = 0; j < text.length(); j++)
        {
            char c = text.charAt(j);
            switch (c)
            {
            case ' ':
            case '\u3000':
                if (inQuote)
                {
                    buffer.append(c);
                    break;
                }
                if (buffer.length() != 0)
                {
                    list.add(buffer.toString());
                    buffer = new StringBuffer();
                }
                break;
            case '"':
                if (buffer.length() != 0)
                {
                    list.add(buffer.toString());
                    buffer = new StringBuffer();
                }
                inQuote = !inQuote;
                break;
            default:
                buffer.append(c);
                break;
            }
        }
        if (buffer.length() != 0)
            list.add(buffer.toString());
        // Removing from the end keeps the remaining indexes valid while deleting.
        for (int k = list.size() - 1; k >= 0; k--)
        {
            if (isNullOrEmpty((String)list.get(k)))
                list.remove(k);
        }
        return (String[])list.toArray(new String[0]);
    }

    /**
     * Keeps leading chars until their default-charset byte count reaches maxLength, so the last
     * kept char may overshoot it: "a中" with 2 keeps both chars, 4 bytes under UTF-8. "..." is
     * appended when the whole text is more than 2 bytes longer than maxLength, or exactly 2 longer
     * and isLast is false.
     */
    public static String strByLen(String text, int maxLength, boolean isLast)
    {
        int length = length(text);
        char[] chars = text.toCharArray();
        String result = "";
        int j = 0;
        String part;
        for (int k = 0; k < maxLength && j < chars.length; k += part.getBytes().length, j++)
        {
            part = String.valueOf(chars[j]);
            result = result + part;
        }
        // Example: "abcdef" with 3 gives "abc..." because 6 - 2 > 3, while "abcde" gives "abc..."
        // unless isLast is true, which gives "abc".
        if (length - 2 > maxLength || (length - 2 == maxLength && !isLast))
            return result + "...";
        return result;
    }

    /**
     * Counts UTF-16 chars, unlike length(), which counts default-charset bytes.
     */
    public static int strlength(String text)
    {
        return text.length();
    }

    /**
     * Takes a byte-limited prefix: chars are added while the bytes counted so far are below
     * maxBytes, so the result can pass the limit by one char, and "a中b" with 2 gives "a中". Null
     * gives "".
     */
    public static String substring(String text, int maxBytes)
    {
        String result = "";
        if (text == null)
            return result;
        char[] chars = text.toCharArray();
        int byteCount = 0;
        for (int i = 0; i < chars.length && maxBytes > byteCount; i++)
        {
            byteCount += String.valueOf(chars[i]).getBytes().length;
            result = result + chars[i];
        }
        return result;
    }

    /**
     * Takes bytes begin through end, both inclusive, of the default-charset encoding and turns
     * each byte into one char on its own, so "hello" with 1 and 3 gives "ell". Indexes outside the
     * byte array throw ArrayIndexOutOfBoundsException.
     */
    public static String substring(String text, int begin, int end)
    {
        byte[] bytes = text.getBytes();
        String result = "";
        for (; begin <= end; begin++)
        {
            result = result + (char)bytes[begin];
        }
        return result;
    }

    /**
     * Line breaks are deleted, not replaced by spaces, so "a<br>" followed by a newline and "b"
     * gives "ab".
     */
    public static String toPlainText(String html)
    {
        if ((html == null) || (html.trim().length() == 0))
            return "";
        // Tags are stripped before entities are decoded, so an encoded "&lt;b&gt;" survives as
        // text. &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
        return html.replaceAll("<[^>]*>", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&nbsp;", " ").replaceAll("&amp;", "&").replaceAll("\\n|\\r", "");
    }

    public static String toPlainTextIncludeCss(String html)
    {
        if ((html == null) || (html.trim().length() == 0))
            return "";
        while (true)
        {
            int i = html.indexOf("<style");
            if (i < 0)
                return html.replaceAll("<[^>]*>", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&nbsp;", " ").replaceAll("&amp;", "&").replaceAll("&copy;", "Copyright").replaceAll("\\n|\\r", "");
            int j = html.indexOf("</style>", i);
            if ((i >= 0) && (j >= 0))
            {
                String before = html.substring(0, i);
                // 8 is the length of "</style>", so the closing tag is removed too.
                String after = html.substring(8 + j);
                html = before + after;
            }
            else
            {
                // unclosed style block: drop it up to the end
                html = html.substring(0, i);
            }
        }
    }

    /**
     * Does the same tag stripping and entity decoding as toPlainText but keeps \n and \r.
     */
    public static String toPlainTextWithoutNewLine(String html)
    {
        if ((html == null) || (html.trim().length() == 0))
            return "";
        return html.replaceAll("<[^>]*>", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&nbsp;", " ").replaceAll("&amp;", "&");
    }

    /**
     * Dumps every declared field by reflection, static ones included, for the object's class and
     * then each superclass up to Object, each class adding a bracketed group. An object with
     * fields a=1 and b=2 whose superclass is Object gives its class name followed by
     * "[a=1,b=2][]".
     */
    public static String toString(Object object)
    {
        String text;
        Class type = object.getClass();
        String result = type.getName();
        do
        {
            text = result + "[";
            Field[] fields = type.getDeclaredFields();
            AccessibleObject.setAccessible(fields, true);
            for (int i = 0; ; i++)
            {
                if (i >= fields.length)
                {
                    result = text + "]";
                    type = type.getSuperclass();
                    break;
                }
                Field field = fields[i];
                text = text + field.getName() + "=";
                try
                {
                    // A null value or a failing get skips the value and the following comma,
                    // leaving just "name=" in the text.
                    String value = field.get(object).toString();
                    text = text + value;
                    if (i < fields.length - 1)
                        text = text + ",";
                }
                catch (Exception e)
                {
                }
            }
        }
        while ((type instanceof Class));
        return result;
    }

    /**
     * String.trim removes only chars up to U+0020, so U+3000 ideographic spaces are stripped
     * separately afterwards. Each step runs once, so space, U+3000, space, "x" becomes " x", with
     * the inner ASCII space kept.
     */
    public static String trim(String text)
    {
        String trimmed = text.trim();
        StringBuffer buffer = new StringBuffer(trimmed);
        while (buffer.length() > 0 && buffer.charAt(0) == '\u3000')
        {
            buffer = buffer.deleteCharAt(0);
        }
        while (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == '\u3000')
        {
            buffer = buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    /**
     * Adds target="_blank" to each tag starting with "<a" that has no "_blank" in double or single
     * quotes, so x<a href="u">y</a> becomes x<a href="u" target="_blank">y</a>. Text between tags
     * is copied as is, and each "<a" needs a later '>'.
     */
    public static String urlOpenWithNewWindow(String html)
    {
        int start = html.indexOf("<a", 0);
        if (start < 0)
            return html;
        String result = html.substring(0, start);
        while (start >= 0)
        {
            int close = html.indexOf(">", start);
            String tag = html.substring(start, close + 1);
            if ((tag.indexOf("\"_blank\"") <= 0) && (tag.indexOf("'_blank'") <= 0))
                result = result + html.substring(start, close) + " target=\"_blank\">";
            else
                result = result + tag;
            // The loop ends when no further "<a" exists, after the text following the last tag has
            // been appended.
            start = html.indexOf("<a", close + 1);
            if (start > close)
            {
                result = result + html.substring(close + 1, start);
                continue;
            }
            if (html.length() > close)
                result = result + html.substring(close + 1, html.length());
        }
        return result;
    }

    /**
     * Prefixes each path with SharedPreferenceConstants.getFileServer() and removes every "_thumb"
     * in it; the elements must be Strings.
     */
    public static ArrayList urlReplaceThumb(ArrayList list)
    {
      ArrayList result = new ArrayList();
      for (int i = 0; ; i++)
      {
        if (i >= list.size())
          return result;
        result.add(SharedPreferenceConstants.getFileServer() + ((String)list.get(i)).replace("_thumb", ""));
      }
    }

    /**
     * Array form of the same mapping.
     */
    public static ArrayList urlReplaceThumb(String[] paths)
    {
      ArrayList result = new ArrayList();
      for (int i = 0; ; i++)
      {
        if (i >= paths.length)
          return result;
        result.add(SharedPreferenceConstants.getFileServer() + paths[i].replace("_thumb", ""));
      }
    }

	// Throws any Throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is erased at run time,
		// so the original throwable propagates unchanged; the RuntimeException return type only
		// lets callers write throw rethrow(...).
		throw (T) thrown;
	}

	/**
	 * Charset names used by compareChinese: the strings' bytes are taken in serverEncoding and
	 * read back as localEncoding.
	 */
	private static String localEncoding = "GBK";
	private static String serverEncoding = "UTF-8";

}
