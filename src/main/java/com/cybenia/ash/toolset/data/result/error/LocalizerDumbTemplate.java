package com.cybenia.ash.toolset.data.result.error;

import android.content.Context;
import android.text.TextUtils;

import lombok.NonNull;

/**
 * Default use localizer. No locale support provided. Uses templateResourceId as a format string
 * filled with templateArgs. Without a usable template, returns the single arg as is, or all args
 * in brackets [ ] separated by ", ".
 */
public final class LocalizerDumbTemplate implements Localizer {

    private final int templateResourceId;

    /**
     * templated arguments.
     */
    @NonNull private final String templateArgs[];

    public LocalizerDumbTemplate(int templateResourceId, @NonNull String... templateArgs) {
        this.templateResourceId = templateResourceId;
        this.templateArgs = templateArgs;
    }

    private String gluedTemplateArgs() {
        if (null == templateArgs || templateArgs.length == 0) {
            // Null or no args give an empty message.
            return "";
        }
        if (1 == templateArgs.length) {
            return templateArgs[0];
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[ ");
        for (String s : templateArgs) {
            stringBuilder.append(s).append(", ");
        }
        // Drops the trailing ", "; for args a and b the result is "[ a, b ]".
        stringBuilder.setLength(stringBuilder.length() - 2);
        return stringBuilder.append(" ]").toString();
    }

    @Override
    public CharSequence localize(Context context, ErrorDomain errorDomain, long errorCode) {
        // Resource id 0 means no template, so the args are shown directly.
        if (0 == templateResourceId) {
            return gluedTemplateArgs();
        }
        String msg = context.getString(templateResourceId);
        if (TextUtils.isEmpty(msg)) {
            return gluedTemplateArgs();
        }
        // Args fill the template's format specifiers in order; extra args are ignored, too few
        // throw.
        return String.format(msg, (Object[]) templateArgs);
    }
}
