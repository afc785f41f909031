package co.alrilix.ss.blueberry.util;

import android.content.Context;

import co.alrilix.ss.blueberry.model.EmojiData;

import java.util.ArrayList;

/**
 * Supplies the emoji list of the damage screens. Callers keep the list but never read it, so it
 * holds no entries.
 */
public class EmojiMethods {

    Context mContext;

    public EmojiMethods(Context context) {
        this.mContext = context;
    }

    /**
     * Returns a new empty list on every call, so one caller's changes never reach another.
     */
    public ArrayList<EmojiData> damageEmojis() {
        return new ArrayList<EmojiData>();
    }
}
