/*
 * Orders entries for a privacy app list in one of two modes fixed at construction. The Context
 * constructor compares AppItem entries by handing their appInfo to AppInfoComparator. The
 * no-argument constructor compares section-name strings.
 */
package com.brironia.privacy;

import android.content.Context;

import com.android.launcher3.allapps.AppInfoComparator;

import java.text.Collator;
import java.util.Comparator;

public final class PrivacyAppInfoComparator implements Comparator {
    // 0: compares app entries via AppInfoComparator, 1: compares section names via Collator
    public final int mType;
    private final Comparator mComparator;

    public PrivacyAppInfoComparator(Context context) {
        this.mType = 0;
        this.mComparator = new AppInfoComparator(context);
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.mType) {
            case 0: {
                // Only valid for the Context-constructed instance, and both arguments must be
                // AppItem entries.
                AppItem a = (AppItem) o1;
                AppItem b = (AppItem) o2;
                return ((AppInfoComparator) this.mComparator).compare(a.appInfo, b.appInfo);
            }
            default:
                // Any type other than 0 casts both arguments to String and uses the section
                // overload.
                return compare((String) o1, (String) o2);
        }
    }

    public PrivacyAppInfoComparator() {
        this.mType = 1;
        this.mComparator = Collator.getInstance();
    }

    /**
     * Sections starting with a letter or digit sort before all others, including empty strings.
     * Within the same group the locale Collator decides, so compare("B", "#") returns -1 without
     * consulting it.
     */
    public final int compare(String aSection, String bSection) {
        boolean aIsNumericOrLetter = aSection.length() > 0 && Character.isLetterOrDigit(aSection.codePointAt(0));
        boolean bIsNumericOrLetter = bSection.length() > 0 && Character.isLetterOrDigit(bSection.codePointAt(0));
        if (aIsNumericOrLetter && !bIsNumericOrLetter) {
            return -1;
        }
        if (!aIsNumericOrLetter && bIsNumericOrLetter) {
            return 1;
        }
        return ((Collator) this.mComparator).compare(aSection, bSection);
    }
}
