// Makes every data file and image the game reads into src/main/resources (the jar root), except the sounds.
// Run from the project root: java tools/GenerateAssets.java
// Layouts follow the readers in MenuScreen (DataInputStream, big-endian).
// Screen: 240x320. Game screen: left strip 4 px, HUD y 4..34, pit 190x230 at (4, 34), right column 46 px.
import java.awt.*;
import java.awt.geom.*;
import java.awt.image.BufferedImage;
import java.io.*;
import javax.imageio.ImageIO;

/**
 * No field is tagged or named, so each one's width (byte, short, int, UTF) and place in the order
 * must match its reader exactly; a change here needs the same change there.
 */
public class GenerateAssets {

    static final File OUT = new File("src/main/resources");
    static final String DEJAVU = "/usr/share/fonts/truetype/dejavu/";
    static final int NAVY = 0x0A2A54, BLUE = 0x2D5C9E, DARK = 0x0A1A33, GOLD = 0xFFCC33, WHITE = 0xFFFFFF;
    // pit (back1.png) and the frame around it
    static final int LEFT = 4, TOP = 34, HUD = 30, PIT_W = 190, PIT_H = 230, RIGHT = 240 - LEFT - PIT_W;
    // layer colours, as MenuScreen.layerLightColors (top faces) from the deepest layer up
    static final int[] LAYER = { 15204568, 10432767, 4075775, 2471397, 1152564, 3338309, 8438784, 15395328, 16737792,
        13369344 };

    public static void main(String[] args) throws Exception {
        // mkdirs makes the folder if it is absent; FileOutputStream truncates, so every file is
        // rewritten from scratch.
        OUT.mkdirs();
        strings();
        config();
        fonts();
        digits();
        effects();
        art();
    }

    interface Body { void write(DataOutputStream d) throws IOException; }

    /**
     * try-with-resources closes the stream even when the body throws, which can leave a partial
     * file behind.
     */
    static void dat(String name, Body body) throws IOException {
        try (DataOutputStream d = new DataOutputStream(new FileOutputStream(new File(OUT, name)))) {
            body.write(d);
        }
    }

    static void png(String name, BufferedImage image) throws IOException {
        ImageIO.write(image, "png", new File(OUT, name));
    }

    /**
     * glyphs() measures with this same render context, so measured and drawn widths agree.
     */
    static Graphics2D pen(BufferedImage image) {
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        return g;
    }

    static BufferedImage image(int w, int h) {
        // ARGB, so pixels nothing is drawn on stay transparent in the PNG.
        return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    }

    // A blank placeholder: one plain colour (argb; 0 = transparent).
    static void flat(String name, int w, int h, int argb) throws IOException {
        BufferedImage image = image(w, h);
        Graphics2D g = image.createGraphics();
        // The true flag keeps the alpha byte: argb 0 gives a fully transparent image, so opaque
        // callers OR in 0xFF000000.
        g.setColor(new Color(argb, true));
        g.fillRect(0, 0, w, h);
        png(name, image);
    }

    // ---------------------------------------------------------------------------------------------------------
    // Texts. Each row is one string id: { English, German }. Ids with a value appended end in ": ".
    static final String[][] TEXT = {
        /* 0 */ { "Tetris 3D", "Tetris 3D" }, // not used by the code
        /* 1 main menu */ { "New Game", "Neues Spiel" },
        /* 2 */ { "Continue", "Weiterspielen" },
        /* 3 also the title of the scores screens */ { "High Scores", "Bestenliste" },
        /* 4 also the title of the about page */ { "About", "Info" },
        /* 5 */ { "Help", "Hilfe" },
        /* 6 not used */ { "Resume", "Fortsetzen" },
        /* 7 left soft key in the main and pause menu */ { "Exit", "Beenden" },
        /* 8 new high score */ { "Enter your name", "Name eingeben" },
        /* 9 */ { "Score", "Punkte" },
        /* 10 not used */ { "Time", "Zeit" },
        /* 11 */ { "Options", "Optionen" },
        /* 12 option + 15/101/102/14 */ { "Sound: ", "Sound: " },
        /* 13 popup + level number */ { "Level ", "Level " },
        /* 14 */ { "On", "An" },
        /* 15 */ { "Off", "Aus" },
        /* 16 soft keys */ { "Back", "Zur\u00fcck" },
        /* 17 */ { "Select", "W\u00e4hlen" },
        /* 18 */ { "Undo", "R\u00fcckg\u00e4ngig" },
        /* 19 option (next pieces) + 29/30 */ { "Hints: ", "Vorschau: " },
        /* 20 + version */ { "Version ", "Version " },
        /* 21 */ { "Loading...", "L\u00e4dt..." },
        /* 22 level done, %0U = level */ { "Level %0U complete", "Level %0U geschafft" },
        /* 23 */ { "Game Over", "Spiel vorbei" },
        /* 24 not used */ { "Paused", "Pause" },
        /* 25 about */ { "Music: Korobeiniki and Kalinka, Russian folk songs.",
            "Musik: Korobeiniki und Kalinka, russische Volkslieder." },
        /* 26 about */ { "Stack the falling pieces in the 3D pit and fill whole layers to clear them.",
            "Staple die fallenden Teile im 3D-Schacht und f\u00fclle ganze Ebenen, um sie abzur\u00e4umen." },
        /* 27 about */ { "Thanks for playing!", "Danke f\u00fcrs Spielen!" },
        /* 28 first start */ { "Enable sound?", "Sound einschalten?" },
        /* 29 */ { "Yes", "Ja" },
        /* 30 */ { "No", "Nein" },
        /* 31 option (not in a menu) + 32/33 */ { "Grid: ", "Gitter: " },
        /* 32 */ { "Shown", "Sichtbar" },
        /* 33 */ { "Hidden", "Versteckt" },
        /* 34 soft key: next page of a message */ { "More", "Weiter" },
        /* 35 soft key: name entered */ { "OK", "OK" },
        /* 36 not used */ { "Name", "Name" },
        /* 37 option + 38/39 */ { "Piece set: ", "Teilesatz: " },
        /* 38 11 pieces */ { "3D", "3D" },
        /* 39 7 pieces */ { "Classic", "Klassisch" },
        /* 40 help page titles: 40 -> 43, 42 -> 73..75, 41 -> 44 */ { "How to Play", "Spielziel" },
        /* 41 */ { "Game Types", "Spielarten" },
        /* 42 */ { "Controls", "Steuerung" },
        /* 43 */ { "Pieces made of cubes fall into a pit 5 cubes wide, 5 cubes long and 10 layers deep, seen from "
            + "above. Fill a whole layer with cubes to clear it. The gauge beside the pit shows how high the stack is. "
            + "The game ends when a new piece has no room.",
            "Teile aus W\u00fcrfeln fallen in einen Schacht, 5 W\u00fcrfel breit, 5 lang und 10 Ebenen tief, von oben "
            + "gesehen. F\u00fclle eine ganze Ebene, um sie abzur\u00e4umen. Die Anzeige neben dem Schacht zeigt, wie "
            + "hoch der Stapel ist. Das Spiel endet, wenn ein neues Teil keinen Platz hat." },
        /* 44 */ { "Levels: clear the layers each level asks for; the faster you are, the bigger the time bonus.\n"
            + "Time Attack: clear as many layers as you can in 3 minutes.\n20 Layers: clear 20 layers as fast as you "
            + "can.\n\nClearing several layers at once, or twisting a piece into place, scores extra.",
            "Level: r\u00e4ume die Ebenen, die jedes Level verlangt; je schneller, desto gr\u00f6\u00dfer der "
            + "Zeitbonus.\nZeitjagd: r\u00e4ume in 3 Minuten so viele Ebenen wie m\u00f6glich.\n20 Ebenen: r\u00e4ume 20 "
            + "Ebenen so schnell wie m\u00f6glich.\n\nMehrere Ebenen auf einmal oder ein hineingedrehtes Teil geben "
            + "Extrapunkte." },
        /* 45 option (drop shadow) + 14/15 */ { "Shadow: ", "Schatten: " },
        /* 46 option + 47/48/49 */ { "Controls: ", "Steuerung: " },
        /* 47 tap moves, holding rotates */ { "Hold", "Halten" },
        /* 48 */ { "Custom", "Eigene" },
        /* 49 5 switches moving/rotating */ { "Switch", "Umschalten" },
        /* 50 option + 52/51/53 */ { "Game type: ", "Spielart: " },
        /* 51 */ { "Time Attack", "Zeitjagd" },
        /* 52 */ { "Levels", "Level" },
        /* 53 */ { "20 Layers", "20 Ebenen" },
        /* 54 popups: layers cleared at once */ { "Double!", "Doppel!" },
        /* 55 */ { "Triple!", "Dreifach!" },
        /* 56 */ { "Tetris!", "Tetris!" },
        /* 57 praise under a popup */ { "Good!", "Gut!" },
        /* 58 */ { "Great!", "Super!" },
        /* 59 */ { "Excellent!", "Klasse!" },
        /* 60 time bonus rating */ { "Lightning fast!", "Blitzschnell!" },
        /* 61 */ { "Fast!", "Schnell!" },
        /* 62 */ { "Not bad.", "Nicht schlecht." },
        /* 63 */ { "Too slow for a bonus.", "Zu langsam f\u00fcr einen Bonus." },
        /* 64 64 + points + 65 */ { "Time bonus: ", "Zeitbonus: " },
        /* 65 */ { " points", " Punkte" },
        /* 66 + " " + time */ { "Time", "Zeit" },
        /* 67 + " " + layers left, or + ": " + 79 */ { "Layers", "Ebenen" },
        /* 68 */ { "More Games", "Mehr Spiele" },
        /* 69 more games, no link */ { "More games are coming soon.", "Bald gibt es mehr Spiele." },
        /* 70 not used */ { "Visit", "Besuchen" },
        /* 71 more games, link */ { "Get more great games on our mobile site!",
            "Hol dir mehr tolle Spiele auf unserer mobilen Seite!" },
        /* 72 more games title and button */ { "More Games", "Mehr Spiele" },
        /* 73 help page 2 */ { "Move: 2, 4, 6, 8 or the arrow keys.",
            "Bewegen: 2, 4, 6, 8 oder die Pfeiltasten." },
        /* 74 */ { "Rotate: 1, 3, 7, 9, * and #. Hold controls: hold a direction to rotate. Switch controls: 5 "
            + "switches between moving and rotating.", "Drehen: 1, 3, 7, 9, * und #. Steuerung Halten: eine Richtung "
            + "halten dreht. Umschalten: 5 wechselt zwischen Bewegen und Drehen." },
        /* 75 */ { "Drop: 5 or Fire drops faster, 0 or the left soft key drops at once. Right soft key: pause. "
            + "Keys can be changed in Options.",
            "Fallen: 5 oder Feuer l\u00e4sst schneller fallen, 0 oder die linke Softtaste sofort. Rechte Softtaste: "
            + "Pause. Die Tasten lassen sich in den Optionen \u00e4ndern." },
        /* 76 option + level */ { "Start level: ", "Startlevel: " },
        /* 77 not used */ { "Layers cleared", "Ebenen ger\u00e4umt" },
        /* 78 option (pre-filled pit) + 14/15 */ { "Start blocks: ", "Startbl\u00f6cke: " },
        /* 79 time attack goal */ { "as many as you can in 3 minutes", "so viele wie m\u00f6glich in 3 Minuten" },
        /* 80 not used */ { "Time left", "Restzeit" },
        /* 81 questions */ { "Do you really want to quit?", "Spiel wirklich beenden?" },
        /* 82 soft key: redefine keys */ { "Edit", "\u00c4ndern" },
        /* 83 custom keys + key */ { "Move left: ", "Links: " },
        /* 84 */ { "Move right: ", "Rechts: " },
        /* 85 */ { "Move up: ", "Hoch: " },
        /* 86 */ { "Move down: ", "Runter: " },
        /* 87 */ { "Flip down: ", "Vor kippen: " },
        /* 88 */ { "Flip up: ", "Zur\u00fcck kippen: " },
        /* 89 */ { "Turn left: ", "Links drehen: " },
        /* 90 */ { "Turn right: ", "Rechts drehen: " },
        /* 91 */ { "Roll left: ", "Links rollen: " },
        /* 92 */ { "Roll right: ", "Rechts rollen: " },
        /* 93 */ { "Drop faster: ", "Schneller: " },
        /* 94 */ { "Drop: ", "Fallen lassen: " },
        /* 95 leaving with unbound keys */ { "Some actions have no key. Undo brings the old keys back; Back keeps "
            + "the new ones.", "Manche Aktionen haben keine Taste. R\u00fcckg\u00e4ngig holt die alten Tasten "
            + "zur\u00fcck, Zur\u00fcck beh\u00e4lt die neuen." },
        /* 96 */ { "Reset Scores", "Bestenliste l\u00f6schen" },
        /* 97 */ { "Reset all high scores?", "Alle Bestenlisten l\u00f6schen?" },
        /* 98 */ { "This change ends the current game. Go on?",
            "Diese \u00c4nderung beendet das laufende Spiel. Weiter?" },
        /* 99 */ { "Start a new game? The current game will be lost.",
            "Neues Spiel starten? Das laufende Spiel geht verloren." },
        /* 100 all done */ { "Congratulations!", "Gl\u00fcckwunsch!" },
        /* 101 sound modes */ { "Music", "Musik" },
        /* 102 */ { "Music + FX", "Musik + FX" },
        /* 103 */ { "Language", "Sprache" },
        /* 104 more games: leave? */ { "Leave the game and open the web browser?",
            "Spiel verlassen und den Browser \u00f6ffnen?" },
        /* 105 option + 14/15 */ { "Vibration: ", "Vibration: " },
        /* 106 popups: a twist (a turn that lands the piece) */ { "Twist!", "Dreher!" },
        /* 107 */ { "Twist Double!", "Doppeldreher!" },
        /* 108 */ { "Twist", "Dreher" },
        /* 109 */ { "Back to back!", "Zweimal in Folge!" },
        /* 110 splash text and first line of the about page */ { "TETRIS 3D", "TETRIS 3D" } };

    // langConf.dat: byte count, UTF codes; language.dat: int, UTF names; lang_xx.dat: int n, n UTF strings.
    static void strings() throws IOException {
        // The order of the codes fixes the language indices: 0 English, 1 German, matching TEXT's
        // columns and lang_en/lang_de. The count is a byte here but an int in language.dat.
        dat("langConf.dat", d -> { d.writeByte(2); d.writeUTF("en"); d.writeUTF("de"); });
        dat("language.dat", d -> { d.writeInt(2); d.writeUTF("English"); d.writeUTF("Deutsch"); });
        for (int lang = 0; lang < 2; lang++) {
            // Effectively final copy of lang, which the lambda needs.
            int l = lang;
            dat(lang == 0 ? "lang_en.dat" : "lang_de.dat", d -> {
                // The count comes first, then one string per row in row order, so a row's position
                // is its string id: add rows only at the end.
                d.writeInt(TEXT.length);
                for (String[] t : TEXT) {
                    // writeUTF puts a 2-byte length before modified UTF-8 (an umlaut takes 2
                    // bytes); over 65535 encoded bytes it throws UTFDataFormatException.
                    d.writeUTF(t[l]);
                }
            });
        }
    }

    // config.dat: see MenuScreen.loadConfig.
    static void config() throws IOException {
        // Both tables hold 15 entries, one per level; the level count written below comes from
        // layers only.
        int[] layers = { 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12 };
        int[] dropMs = { 1000, 900, 800, 720, 650, 590, 530, 480, 430, 380, 340, 300, 260, 230, 200 };
        dat("config.dat", d -> {
            // writeByte keeps only the low 8 bits of the count.
            d.writeByte(layers.length); // levels
            // per level: layers to clear, unused, time bonus base (bonus = base - 2 * seconds taken)
            d.writeInt(3 * layers.length);
            for (int n : layers) {
                d.writeInt(n);
                d.writeInt(0);
                // The base is 60 per layer: level 1 asks for 5 layers, so its base is 300, and by
                // the rule above 60 s taken leaves 300 - 120 = 180 points.
                d.writeInt(60 * n);
            }
            d.writeInt(dropMs.length); // ms between drops, per level
            for (int ms : dropMs) {
                d.writeInt(ms);
            }
            // One logo, so one background colour follows.
            d.writeInt(1); // splash background per logo (logo1.png)
            d.writeInt(WHITE);
            d.writeByte(7); // visible menu rows
            d.writeShort(96); // y of the first menu row
            d.writeShort(0); // (skipped)
            d.writeByte(12); // visible text lines in a text box (More Games puts its buttons below 12 lines)
            d.writeInt(56); // y of the title row of text screens
            d.writeInt(4); // x margin of wrapped texts
            d.writeInt(0); // (skipped)
            d.writeByte(0); // (skipped)
            // Resources.infoByte, infoText, extraText (nothing reads them yet): high-score rows, empty name, empty score
            d.writeByte(5);
            d.writeUTF("EA");
            d.writeUTF("---");
            d.writeByte(2); // text sparkle offset x, y (its top-left = glyph's top-left - offset)
            d.writeByte(2);
        });
    }

    // ---------------------------------------------------------------------------------------------------------
    // Fonts: abc1..abc5.png and fonts.dat. Glyph slots: 0..63 = '!'..'`' (a-z fold onto A-Z), 64..89 = the
    // accented capitals below, 90..93 = '{'..'~', 94 = space (last; its height is the line height).
    // A glyph is 8 shorts: x, y, w (= advance), h (the line height), 0, top of the capitals, 0, baseline.
    static final String ACCENTED = "\u00c4\u00d6\u00dc\u00df\u00c0\u00c1\u00c2\u00c3\u00c5\u00c7\u00c8\u00c9"
        + "\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1\u00d2\u00d3\u00d4\u00d5\u00d9\u00da\u00db";

    /**
     * The DejaVu files are already bold, so style matters only in the fallback. Any failure, such
     * as a missing file, falls back to SansSerif at the size rounded to whole points, which
     * changes every glyph metric in the output.
     */
    static Font font(String file, int style, float size) {
        try {
            return Font.createFont(Font.TRUETYPE_FONT, new File(DEJAVU + file)).deriveFont(size);
        } catch (Exception e) {
            System.err.println("no " + DEJAVU + file + " (apt-get install fonts-dejavu-core); using SansSerif");
            return new Font(Font.SANS_SERIF, style, Math.round(size));
        }
    }

    static void fonts() throws IOException {
        Font bold = font("DejaVuSans-Bold.ttf", Font.BOLD, 11), narrow = font("DejaVuSansCondensed-Bold.ttf",
            Font.BOLD, 10.5f), big = font("DejaVuSans-Bold.ttf", Font.BOLD, 15);
        // 0 light text, 1 dark text (selected rows, outlines), 2 text boxes, 3 game popups, 4 splash
        Font[] faces = { bold, bold, narrow, big, font("DejaVuSans-Bold.ttf", Font.BOLD, 13) };
        // faces and colours pair by index; their count (5) gives abc1..abc5.png and the number of
        // glyph tables in fonts.dat.
        int[] colours = { WHITE, DARK, 0xE8F0FF, 0xFFE040, WHITE };
        short[][] tables = new short[faces.length][];
        for (int f = 0; f < faces.length; f++) {
            tables[f] = glyphs("abc" + (f + 1) + ".png", faces[f], colours[f]);
        }
        dat("fonts.dat", d -> {
            // accent map: triples char, glyph, accent glyph (-1: the glyph is the whole accented letter)
            String lower = ACCENTED.toLowerCase();
            // The int counts shorts: 26 accented letters, 2 cases each, 3 shorts per entry = 156.
            d.writeInt(ACCENTED.length() * 2 * 3);
            for (int i = 0; i < ACCENTED.length(); i++) {
                // Slot 3 (U+00DF) lower-cases to itself, so its second entry is U+1E9E instead of
                // the same char twice.
                for (char c : new char[] { ACCENTED.charAt(i), i == 3 ? '\u1e9e' : lower.charAt(i) }) {
                    d.writeShort(c);
                    // Both cases point at the accented capital's slot, just as a-z fold onto A-Z.
                    d.writeShort(64 + i);
                    d.writeShort(-1);
                }
            }
            for (short[] table : tables) {
                // Each table is (94 + 1) x 8 = 760 shorts: 64 + 26 + 4 glyphs plus the space
                // entry.
                d.writeInt(table.length);
                for (short s : table) {
                    d.writeShort(s);
                }
            }
        });
    }

    static short[] glyphs(String sheet, Font face, int colour) throws IOException {
        StringBuilder chars = new StringBuilder();
        // '!' is 33 and '`' is 96, so slot i holds char 33 + i for these 64; ink['H' - 33] below
        // relies on that.
        for (char c = '!'; c <= '`'; c++) {
            chars.append(c);
        }
        chars.append(ACCENTED).append("{|}~");
        java.awt.font.FontRenderContext frc = pen(image(1, 1)).getFontRenderContext();
        int n = chars.length();
        Rectangle[] ink = new Rectangle[n];
        int[] advance = new int[n];
        int ascent = 0, descent = 0;
        for (int i = 0; i < n; i++) {
            java.awt.font.GlyphVector v = face.createGlyphVector(frc, chars.substring(i, i + 1));
            // Bounds are measured from the origin on the baseline, so ink above it has negative y.
            // ascent is the highest ink over all glyphs and descent the lowest.
            ink[i] = v.getPixelBounds(frc, 0, 0);
            advance[i] = (int) Math.ceil(v.getGlyphMetrics(0).getAdvance());
            ascent = Math.max(ascent, -ink[i].y);
            descent = Math.max(descent, ink[i].y + ink[i].height);
        }
        // capTop is the top of the H measured from the cell's top: ascent 11 with the H's ink
        // starting at y -8 gives 3.
        int height = ascent + descent + 1, capTop = ascent + ink['H' - 33].y;
        // The space is never narrower than 3 px.
        int space = Math.max(3, (int) Math.round(face.getStringBounds(" ", frc).getWidth()));
        // lay the glyphs out in rows at most 240 px wide
        short[] table = new short[(n + 1) * 8];
        int x = 0, y = 0;
        int[] shift = new int[n];
        for (int i = 0; i < n; i++) {
            // Ink that starts left of the origin is drawn shifted right by that much, and the cell
            // widens to hold it, so no glyph spills into its neighbour; w is still at least the
            // advance.
            shift[i] = Math.max(0, -ink[i].x);
            int w = Math.max(advance[i], ink[i].x + ink[i].width + shift[i]);
            // Start a new row before a glyph would cross 240 px, the sheet's width.
            if (x + w > 240) {
                x = 0;
                y += height;
            }
            short[] g = { (short) x, (short) y, (short) w, (short) height, 0, (short) capTop, 0, (short) ascent };
            System.arraycopy(g, 0, table, i * 8, 8);
            x += w;
        }
        short[] blank = { 0, 0, (short) space, (short) height, 0, (short) capTop, 0, (short) ascent };
        System.arraycopy(blank, 0, table, n * 8, 8);
        // Tall enough for the last row, which starts at y.
        BufferedImage image = image(240, y + height);
        Graphics2D g = pen(image);
        g.setFont(face);
        g.setColor(new Color(colour));
        for (int i = 0; i < n; i++) {
            // The baseline sits ascent px below each cell's top, matching the ascent stored in the
            // table.
            g.drawString(chars.substring(i, i + 1), table[i * 8] + shift[i], table[i * 8 + 1] + ascent);
        }
        png(sheet, image);
        return table;
    }

    // n1.png (white) and n2.png (yellow, the score flash): 11 cells of 14x20, digits 0-9 then ':' (half a cell).
    static void digits() throws IOException {
        Font face = font("DejaVuSans-Bold.ttf", Font.BOLD, 19);
        int w = 14, h = 20;
        for (int k = 0; k < 2; k++) {
            BufferedImage image = image(11 * w, h);
            Graphics2D g = pen(image);
            g.setFont(face);
            g.setColor(new Color(k == 0 ? WHITE : 0xFFE040));
            FontMetrics m = g.getFontMetrics();
            for (int i = 0; i < 11; i++) {
                String s = i < 10 ? String.valueOf(i) : ":";
                int cell = i < 10 ? w : w / 2;
                // Each digit is centred in its 14 px cell and ':' in the first 7 px of the last
                // cell; the baseline is at (20 + 14) / 2 = 17 px.
                g.drawString(s, i * w + (cell - m.stringWidth(s)) / 2f, (h + 14) / 2f);
            }
            png(k == 0 ? "n1.png" : "n2.png", image);
        }
    }

    // ---------------------------------------------------------------------------------------------------------
    // Effect sheets and s0d.dat / s1d.dat. A set is { sheet rects (x, y, w, h) ..., animations (frame lists) }.
    // s0d sets: 0 lc.png layer-clear ring, 1 arrows.png turn arrows (anims 0..5), 2 p.png arrows,
    // 3 m.png menu pieces, 4 bd.png debris, 5 tg.png text sparkle.
    static void effects() throws IOException {
        short[][][] sets = new short[6][][];
        short[][][] anims = new short[6][][];
        // 0: rings growing from 12 to 52 px
        BufferedImage lc = image(192, 52);
        Graphics2D g = pen(lc);
        g.setStroke(new BasicStroke(2));
        sets[0] = new short[6][];
        // x grows by the size just drawn before i advances: 12 + 20 + 28 + 36 + 44 + 52 = 192, the
        // sheet's width.
        for (int i = 0, x = 0; i < 6; x += 12 + 8 * i, i++) {
            int s = 12 + 8 * i;
            g.setColor(new Color(i < 3 ? 0xFFFFE0 : 0xFFD040));
            // Inset by 1 px so the 2 px stroke stays inside the cell.
            g.draw(new Ellipse2D.Float(x + 1, 1, s - 2, s - 2));
            sets[0][i] = new short[] { (short) x, 0, (short) s, (short) s };
        }
        anims[0] = new short[][] { { 0, 1, 2, 3, 4, 5 } };
        png("lc.png", lc);
        // 1: turn arrows 24x24: anim i shows arrow i (right, left, down, up, clockwise, anticlockwise)
        BufferedImage ar = image(144, 24);
        g = pen(ar);
        g.setColor(new Color(0xFFE040));
        g.setStroke(new BasicStroke(2.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // Screen y points down, so PI / 2 turns the right-pointing arrow to point down.
        double[] angle = { 0, Math.PI, Math.PI / 2, -Math.PI / 2 };
        sets[1] = new short[6][];
        anims[1] = new short[6][];
        for (int i = 0; i < 6; i++) {
            Graphics2D c = (Graphics2D) g.create();
            c.translate(i * 24 + 12, 12);
            if (i < 4) {
                c.rotate(angle[i]);
                c.draw(new Line2D.Float(-8, 0, 7, 0));
                c.fill(arrowHead(9, 0, 0));
            } else {
                // Arc angles run anticlockwise from 3 o'clock. The arc ends at 150 - 240 = -90 deg
                // for the clockwise arrow, or 150 + 240 = 30 deg for the other, which are the
                // angles a takes below.
                c.draw(new Arc2D.Float(-8, -8, 16, 16, 150, i == 4 ? -240 : 240, Arc2D.OPEN));
                // head at the arc's end, along its tangent (screen y points down)
                double a = Math.toRadians(i == 4 ? -90 : 30), turn = i == 4 ? 1 : -1;
                // A point at angle a lies at (8 cos a, -8 sin a). atan2 turns the direction of
                // travel, (sin a, cos a) reversed for the anticlockwise arrow, into the head's
                // angle.
                c.fill(arrowHead(8 * Math.cos(a), -8 * Math.sin(a), Math.atan2(turn * Math.cos(a), turn * Math.sin(a))));
            }
            sets[1][i] = new short[] { (short) (i * 24), 0, 24, 24 };
            // Eight copies of one frame: each animation holds its arrow for eight frames.
            anims[1][i] = new short[] { (short) i, (short) i, (short) i, (short) i, (short) i, (short) i, (short) i,
                (short) i };
        }
        png("arrows.png", ar);
        // 2: p.png: 0 up, 1 down (white, 10x6), 2 left, 3 right (white, 6x10), 4 left, 5 right (dark, 8x12: on
        // the selected menu row)
        BufferedImage p = image(48, 12);
        g = pen(p);
        // Rect widths 10 + 10 + 6 + 6 + 8 + 8 = 48 px, the sheet's width; each triangle below
        // stays inside its rect.
        sets[2] = new short[][] { { 0, 0, 10, 6 }, { 10, 0, 10, 6 }, { 20, 0, 6, 10 }, { 26, 0, 6, 10 },
            { 32, 0, 8, 12 }, { 40, 0, 8, 12 } };
        // Three x, y pairs per triangle, in sheet coordinates.
        int[][] tri = { { 0, 6, 5, 0, 10, 6 }, { 10, 0, 15, 6, 20, 0 }, { 26, 0, 20, 5, 26, 10 },
            { 26, 0, 32, 5, 26, 10 }, { 40, 0, 32, 6, 40, 12 }, { 40, 0, 48, 6, 40, 12 } };
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(i < 4 ? WHITE : DARK));
            g.fillPolygon(new int[] { tri[i][0], tri[i][2], tri[i][4] }, new int[] { tri[i][1], tri[i][3], tri[i][5] },
                3);
        }
        anims[2] = new short[][] { { 0 } };
        png("p.png", p);
        // 3: m.png: menu rows (left cap, middle tile, right cap) 0-2 first, 3-5 middle, 6-8 last (22 px high),
        // 9-11 selected (26 px); scroll bar 3 px wide: 12 top, 13 below top, 14 track tile, 15 thumb, 16, 17 bottom
        BufferedImage m = image(178, 26);
        // Plain createGraphics rather than pen(): no antialiasing, so tile edges stay hard.
        g = m.createGraphics();
        sets[3] = new short[18][];
        int x = 0;
        for (int i = 0; i < 12; i++) {
            // Caps are 16 px and the middle tile 8 px, so four rows of 40 px plus six 3 px bar
            // parts make the 178 px width.
            int w = i % 3 == 1 ? 8 : 16, h = i < 9 ? 22 : 26;
            g.setColor(new Color(i < 9 ? BLUE : GOLD));
            g.fillRect(x, 0, w, h);
            g.setColor(new Color(i < 9 ? DARK : 0xB38A1E));
            // A 1 px darker line along each tile's bottom.
            g.fillRect(x, h - 1, w, 1);
            sets[3][i] = new short[] { (short) x, 0, (short) w, (short) h };
            x += w;
        }
        int[] barH = { 3, 3, 4, 12, 3, 3 };
        int[] barC = { 0x5A7FB5, 0x33527F, 0x33527F, WHITE, 0x33527F, 0x5A7FB5 };
        for (int i = 0; i < 6; i++, x += 3) {
            g.setColor(new Color(barC[i]));
            g.fillRect(x, 0, 3, barH[i]);
            sets[3][12 + i] = new short[] { (short) x, 0, 3, (short) barH[i] };
        }
        anims[3] = new short[][] { { 0 } };
        png("m.png", m);
        // 4: bd.png: eight cubes of debris flying apart, 6 frames of 16..56 px
        BufferedImage bd = image(216, 56);
        g = bd.createGraphics();
        sets[4] = new short[6][];
        x = 0;
        for (int i = 0; i < 6; i++) {
            // Frames of 16..56 px sit side by side: 16 + 24 + 32 + 40 + 48 + 56 = 216 px, the
            // sheet's width.
            int s = 16 + 8 * i;
            for (int k = 0; k < 8; k++) {
                double a = k * Math.PI / 4 + i * 0.2;
                // % 10 keeps the index within LAYER's ten colours.
                g.setColor(new Color(LAYER[(k + i) % 10]));
                // The 4x4 cubes sit on a circle of radius s / 2 - 3 around the frame's centre, so
                // they stay inside it; each frame turns them 0.2 rad further.
                g.fillRect(x + s / 2 - 2 + (int) ((s / 2 - 3) * Math.cos(a)), s / 2 - 2 + (int) ((s / 2 - 3)
                    * Math.sin(a)), 4, 4);
            }
            sets[4][i] = new short[] { (short) x, 0, (short) s, (short) s };
            x += s;
        }
        anims[4] = new short[][] { { 0, 1, 2, 3, 4, 5 } };
        png("bd.png", bd);
        // 5: tg.png: a four-pointed sparkle, 4 frames of 11x11 growing
        BufferedImage tg = image(44, 11);
        g = tg.createGraphics();
        sets[5] = new short[4][];
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(0xFFFFC0));
            // Arms reach i + 2 px on each side of the centre (5, 5), for lengths of 5, 7, 9 and 11
            // px; the last spans the whole cell.
            g.fillRect(i * 11 + 5 - (i + 2), 5, 2 * (i + 2) + 1, 1);
            g.fillRect(i * 11 + 5, 5 - (i + 2), 1, 2 * (i + 2) + 1);
            g.setColor(new Color(WHITE));
            g.fillRect(i * 11 + 4, 4, 3, 3);
            sets[5][i] = new short[] { (short) (i * 11), 0, 11, 11 };
        }
        // Grows, then shrinks by reusing frames 2 and 1.
        anims[5] = new short[][] { { 0, 1, 2, 3, 2, 1 } };
        png("tg.png", tg);
        table("s0d.dat", sets, anims);
        // s1d.dat: sprite kind 0 (the burst on a cleared layer), composite 0: parts (dx, dy from the pit's
        // top-left, effect set, effect animation): ring, debris and sparkle at the pit's centre
        short cx = PIT_W / 2, cy = PIT_H / 2;
        // table() writes each 4-short part as if it were a rect; the one composite lists parts 0,
        // 1 and 2.
        table("s1d.dat", new short[][][] { { { cx, cy, 0, 0 }, { cx, cy, 4, 0 }, { cx, cy, 5, 0 } } },
            new short[][][] { { { 0, 1, 2 } } });
    }

    static Shape arrowHead(double x, double y, double angle) {
        Path2D.Double head = new Path2D.Double();
        head.moveTo(4, 0);
        head.lineTo(-3, -5);
        head.lineTo(-3, 5);
        head.closePath();
        AffineTransform t = AffineTransform.getTranslateInstance(x, y);
        t.rotate(angle);
        return t.createTransformedShape(head);
    }

    // s0d/s1d layout: short sets; per set short anims, per anim short n + n shorts; short (sets + 4 x rects);
    // per set short count + 4 shorts per rect.
    static void table(String name, short[][][] rects, short[][][] anims) throws IOException {
        dat(name, d -> {
            // Only rects.length is written as the set count, so anims needs one entry per set, in
            // the same order.
            d.writeShort(rects.length);
            int total = 0;
            for (short[][] set : anims) {
                d.writeShort(set.length);
                for (short[] anim : set) {
                    d.writeShort(anim.length);
                    for (short s : anim) {
                        d.writeShort(s);
                    }
                }
            }
            for (short[][] set : rects) {
                total += set.length;
            }
            // Shorts in the rect section: one count per set plus 4 per rect. For s0d, 6 sets with
            // 46 rects give 6 + 184 = 190.
            d.writeShort(rects.length + 4 * total);
            for (short[][] set : rects) {
                d.writeShort(set.length);
                for (short[] r : set) {
                    // Every rect must have exactly 4 shorts, as the count above assumes.
                    for (short s : r) {
                        d.writeShort(s);
                    }
                }
            }
        });
    }

    // ---------------------------------------------------------------------------------------------------------
    // Placeholders: one plain colour each, sized for 240x320.
    static void art() throws IOException {
        int opaque = 0xFF000000;
        flat("logo1.png", 160, 64, opaque | NAVY); // splash, on config.dat's colour
        flat("intro.png", 240, 320, opaque | 0x13335F); // title picture behind "Loading..." and the sound question
        flat("menu.png", 240, 320, opaque | NAVY); // background of every menu and text screen
        flat("eac.png", 64, 32, opaque | 0x2060C0); // More Games logo
        flat("in_bg.png", 240, 320, opaque); // intro (played only with animconfig.dat, which is not shipped)
        // Fully transparent.
        flat("in1.png", 240, 320, 0);
        // frame around the pit: corners 1, 3, 5, 7, strips 2 (top), 4 (right), 6 (bottom), 8 (left);
        // bg1's height is the pit's top, bg8's width the pit's left
        int bottom = 320 - TOP - PIT_H;
        // Width and height per piece: bg1 is 4x34, bg3 46x4, bg5 46x56 and bg8 4x16.
        int[][] frame = { { LEFT, TOP }, { 16, 4 }, { RIGHT, 4 }, { RIGHT, 16 }, { RIGHT, bottom }, { 16, bottom },
            { LEFT, bottom }, { LEFT, 16 } };
        for (int i = 0; i < 8; i++) {
            flat("bg" + (i + 1) + ".png", frame[i][0], frame[i][1], opaque | NAVY);
        }
        flat("panelA.png", 8, HUD, opaque | 0x16386B); // HUD above the pit: panelA, then panelB to the right edge
        // 240 - 4 - 8 = 228, so panelA and panelB together span from x 4 to the right edge.
        flat("panelB.png", 240 - LEFT - 8, HUD, opaque | 0x16386B);
        flat("timer.png", 176, 6, opaque | 0x3CC83C); // time-attack bar at the HUD's bottom
        flat("back1.png", PIT_W, PIT_H, opaque | 0x04142C); // the pit
        flat("indikator.png", RIGHT, 128, opaque | 0x061A36); // depth gauge right of the pit, bottom-aligned
        flat("i1.png", 8, 8, opaque | WHITE); // gauge marker for the falling piece's layers
        // 11 frames of 46 px side by side make 506 px.
        flat("objB.png", 11 * RIGHT, HUD, opaque | 0x24507F); // next piece, 11 frames (piece kinds 1..11)
        flat("objA.png", 11 * RIGHT, 26, opaque | 0x1C4470); // the three after it, 11 frames
        // b1..b10: top face of a cube, b1 in the deepest layer, b10 in the top one; layer z (0 = top) is seen at
        // scale 0.5^(z / 10) of the pit's cell (38x46), as computeLayout's 500/1000 over 10 layers implies.
        // i_b1..i_b10: the gauge's layer marks, 12 px high.
        for (int k = 1; k <= 10; k++) {
            // b_k lies in layer z = 10 - k, so scale = 0.5^(z / 10): b10 is 38x46, and b1 is about
            // 0.536 of that, 20x25.
            double scale = Math.pow(0.5, (10 - k) / 10.0);
            flat("b" + k + ".png", (int) Math.round(PIT_W / 5 * scale), (int) Math.round(PIT_H / 5 * scale),
                opaque | LAYER[k - 1]);
            // Gauge marks widen by 2 px per layer, from 20 px for i_b1 to 38 px for i_b10.
            flat("i_b" + k + ".png", 18 + 2 * k, 12, opaque | LAYER[k - 1]);
        }
    }
}
