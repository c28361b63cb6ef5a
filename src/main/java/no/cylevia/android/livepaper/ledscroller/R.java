package no.cylevia.android.livepaper.ledscroller;

public final class R {
    public static final class attr {
        public static final int author=0x7f010002;
        public static final int description=0x7f010003;
        public static final int settingsActivity=0x7f010000;
        public static final int thumbnail=0x7f010001;
    }
    public static final class array {
        public static final int colorNames=0x7f040000;
        public static final int colorValues=0x7f040001;
        public static final int speedNames=0x7f040002;
        public static final int speedValues=0x7f040003;
        public static final int numDotNames=0x7f040004;
        public static final int numDotValues=0x7f040005;
    }
    public static final class dimen {
        public static final int dotSizeLarge=0x7f050001;
        public static final int dotSizeSmall=0x7f050000;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int colors=0x7f060007;
        public static final int colorsSummary=0x7f060008;
        public static final int contrast=0x7f06000d;
        public static final int contrastSummary=0x7f06000e;
        public static final int description=0x7f060002;
        public static final int numDots=0x7f060005;
        public static final int numDotsSummary=0x7f060006;
        public static final int settings_title=0x7f060001;
        public static final int smallLeds=0x7f06000b;
        public static final int smallLedsSummary=0x7f06000c;
        public static final int speeds=0x7f060003;
        public static final int speedsSummary=0x7f060004;
        public static final int text=0x7f060009;
        public static final int textSummary=0x7f06000a;
    }
    public static final class styleable {
        /** Attributes that can be used with a Wallpaper.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #Wallpaper_author no.cylevia.android.livepaper.ledscroller:author}</code></td><td></td></tr>
           <tr><td><code>{@link #Wallpaper_description no.cylevia.android.livepaper.ledscroller:description}</code></td><td></td></tr>
           <tr><td><code>{@link #Wallpaper_settingsActivity no.cylevia.android.livepaper.ledscroller:settingsActivity}</code></td><td></td></tr>
           <tr><td><code>{@link #Wallpaper_thumbnail no.cylevia.android.livepaper.ledscroller:thumbnail}</code></td><td></td></tr>
           </table>
           @see #Wallpaper_author
           @see #Wallpaper_description
           @see #Wallpaper_settingsActivity
           @see #Wallpaper_thumbnail
         */
        public static final int[] Wallpaper = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link no.cylevia.android.livepaper.ledscroller.R.attr#author}
          attribute's value can be found in the {@link #Wallpaper} array.

          @attr name no.cylevia.android.livepaper.ledscroller:author
        */
        public static final int Wallpaper_author = 2;
        /**
          <p>This symbol is the offset where the {@link no.cylevia.android.livepaper.ledscroller.R.attr#description}
          attribute's value can be found in the {@link #Wallpaper} array.

          @attr name no.cylevia.android.livepaper.ledscroller:description
        */
        public static final int Wallpaper_description = 3;
        /**
          <p>This symbol is the offset where the {@link no.cylevia.android.livepaper.ledscroller.R.attr#settingsActivity}
          attribute's value can be found in the {@link #Wallpaper} array.

          @attr name no.cylevia.android.livepaper.ledscroller:settingsActivity
        */
        public static final int Wallpaper_settingsActivity = 0;
        /**
          <p>This symbol is the offset where the {@link no.cylevia.android.livepaper.ledscroller.R.attr#thumbnail}
          attribute's value can be found in the {@link #Wallpaper} array.

          @attr name no.cylevia.android.livepaper.ledscroller:thumbnail
        */
        public static final int Wallpaper_thumbnail = 1;
    };
    public static final class xml {
        public static final int settings=0x7f030000;
        public static final int wallpaper=0x7f030001;
    }
}
