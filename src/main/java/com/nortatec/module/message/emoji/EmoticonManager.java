/*
 * Loads an emoticon table from the asset emoji/emoji.xml and turns bracketed tags into bitmaps
 * decoded from assets. The SAX loader fills a static map of all emoticons by tag, and a static
 * list of the default catalog's emoticons that index lookups use. Decoded bitmaps are kept in a
 * static LRU cache keyed by asset path. getInstance(context) stores the context before the holder
 * is first used, so the single instance is built and initialized with it. If the holder is reached
 * first with no context, initialization is skipped, the cache stays null and getDrawable returns
 * null.
 */
package com.nortatec.module.message.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EmoticonManager {

    public static WeakReference<Context> contextRef;
    public static Pattern pattern;
    public static LruCache<String, Bitmap> bitmapCache;
    public static final List<Entry> entries = new ArrayList<Entry>();
    public static final Map<String, Entry> entryMap = new HashMap<String, Entry>();

    public EmoticonManager() {
        if (contextRef != null && contextRef.get() != null) {
            Context context = contextRef.get();
            initialize(context);
        }
    }

    /**
     * The instance is created when this holder class is first loaded, so construction and
     * initialize happen once.
     */
    public static class SingleTonHolder {
        public static final EmoticonManager INSTANCE = new EmoticonManager();

        public static EmoticonManager getInstance() {
            return INSTANCE;
        }
    }

    public static EmoticonManager getInstance(Context context) {
        contextRef = new WeakReference<Context>(context);
        return SingleTonHolder.getInstance();
    }

    public static Map getEntryMap() {
        return entryMap;
    }

    public static List getEntries() {
        return entries;
    }

    public void initialize(Context context) {
        if (entries == null || entries.size() == 0) {
            loadEntries(context.getApplicationContext(), "emoji/emoji.xml");
        }
        pattern = compilePattern();

        // LruCache counts one per entry by default, so up to 1024 bitmaps are held.
        int maxSize = 1024;
        bitmapCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            public void entryRemoved(boolean evicted, @NonNull String key, @NonNull Bitmap oldValue, Bitmap newValue) {
                // Recycles a bitmap when it is evicted or replaced by a different one; a put of
                // the same bitmap object leaves it alone.
                if (oldValue != newValue) {
                    oldValue.recycle();
                }
            }
        };
    }

    public final Bitmap loadBitmap(Context context, String path) {
        InputStream is = null;
        Bitmap bitmap = null;

        try {
            Resources res = context.getResources();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Treats asset images as 240 dpi so they are scaled to the screen: on a 480 dpi screen
            // a 64 px image decodes at 128 px.
            opts.inDensity = 240;
            opts.inScreenDensity = res.getDisplayMetrics().densityDpi;
            opts.inTargetDensity = res.getDisplayMetrics().densityDpi;

            is = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(is, new Rect(), opts);

            if (bitmap != null && bitmapCache != null) {
                // Cached under the asset path, which is the same key getDrawable looks up.
                bitmapCache.put(path, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields null, and the stream is still closed in finally.
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public Pattern getPattern() {
        if (pattern == null) {
            pattern = compilePattern();
        }
        return pattern;
    }

    public int getCount() {
        return entries.size();
    }

    /**
     * Returns the textual representation for the given index.
     *
     * @return the textual representation, or null if not found.
     */
    public String getTag(int index) {
        // Indexes the default catalog only, since only those entries are in the list.
        return index >= 0 && index < entries.size() ? entries.get(index).tag : null;
    }

    public final void loadEntries(Context context, String path) {
        new EntryLoader().loadFromAsset(context, path);
    }

    public class Entry {
        public String tag;
        public String path;

        public Entry(String tag, String path) {
            this.tag = tag;
            this.path = path;
        }
    }

    public class EntryLoader extends DefaultHandler {
        public String currentCatalog = "";

        private EntryLoader() {
        }

        public void loadFromAsset(Context context, String path) {
            InputStream is = null;
            try {
                is = context.getAssets().open(path);
                Xml.parse(is, Xml.Encoding.UTF_8, this);
            } catch (IOException | SAXException e) {
                // A parse error keeps the entries that were added before it.
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            if (localName.equals("Catalog")) {
                this.currentCatalog = attributes.getValue(uri, "Title");
            } else if (localName.equals("Emoticon")) {
                String tag = attributes.getValue(uri, "Tag");
                String fileName = attributes.getValue(uri, "File");
                // The path comes from the enclosing Catalog title: Title default and File a.png
                // give emoji/default/a.png. A repeated tag replaces the earlier map entry.
                Entry entry = new Entry(tag, "emoji/" + currentCatalog + "/" + fileName);
                getEntryMap().put(entry.tag, entry);
                if (currentCatalog.equals("default")) {
                    getEntries().add(entry);
                }
            }
        }
    }

    public Drawable getDrawable(Context context, int position) {
        // Resolves the position through the default-catalog list, then looks up the drawable by
        // tag.
        String tag = position >= 0 && position < entries.size() ? entries.get(position).tag : null;
        return tag != null ? getDrawable(context, tag) : null;
    }

    public Drawable getDrawable(Context context, String tag) {
        Drawable drawable = null;
        Entry entry = entryMap.get(tag);
        // Returns null for an unknown tag, or before initialize has created the cache; a cache
        // miss decodes the bitmap and caches it.
        if (entry != null && bitmapCache != null) {
            Bitmap bitmap = bitmapCache.get(entry.path);
            if (bitmap == null) {
                bitmap = loadBitmap(context, entry.path);
            }
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        return drawable;
    }

    public final Pattern compilePattern() {
        return Pattern.compile(getPatternString());
    }

    public final String getPatternString() {
        // Matches a '[' then one to ten characters other than '[' then ']'; in "[[a]" the match is
        // "[a]".
        return "\\[[^\\[]{1,10}\\]";
    }

}
