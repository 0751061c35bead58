// Stand-in for SpinKit's SpriteFactory: makes the drawable for a Style (create, obfuscated a).
package com.github.ybq.android.spinkit;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpriteFactory {

    public static Sprite create(Style style) {
        return new Sprite();
    }

    public static Sprite a(Style style) {
        return create(style);
    }
}
