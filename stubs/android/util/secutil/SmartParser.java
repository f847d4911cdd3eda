/*
 * Stand-in for the platform's smart text parser: finds phone numbers (kind 3), email addresses
 * (kind 4) and web addresses (kind 5) in a text with android.util.Patterns. A phone number needs at
 * least five digits, and a web address inside an email address is not reported.
 */
package android.util.secutil;

import android.content.Context;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmartParser {

    private final String mText;
    private final int mKind;

    /** kind is 3, 4 or 5 for one kind of information, or -1 for all of them. */
    public SmartParser(String text, Context context, int kind) {
        mText = text == null ? "" : text;
        mKind = kind;
    }

    public SmartParsingData getTotalData() {
        SmartParsingData data = new SmartParsingData();
        List<int[]> emailSpans = new ArrayList<int[]>();
        Matcher m = Patterns.EMAIL_ADDRESS.matcher(mText);
        while (m.find()) {
            emailSpans.add(new int[] { m.start(), m.end() });
            add(data, SmartParsingData.KIND_EMAIL, m.group());
        }
        m = Patterns.PHONE.matcher(mText);
        while (m.find()) {
            if (m.group().replaceAll("[^0-9]", "").length() >= 5) {
                add(data, SmartParsingData.KIND_PHONE, m.group());
            }
        }
        m = Patterns.WEB_URL.matcher(mText);
        while (m.find()) {
            if (!inside(emailSpans, m.start(), m.end())) {
                add(data, SmartParsingData.KIND_URL, m.group());
            }
        }
        return data;
    }

    private void add(SmartParsingData data, int kind, String info) {
        if (mKind == -1 || mKind == kind) {
            data.add(kind, info);
        }
    }

    private static boolean inside(List<int[]> spans, int start, int end) {
        for (int[] span : spans) {
            if (start < span[1] && end > span[0]) {
                return true;
            }
        }
        return false;
    }
}
