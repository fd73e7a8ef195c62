package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconStripItem extends CustomItem {

    /** Official size (width, height) in pixels for icons. */
    private byte iconSize;
    /** Icon storage. */
    private Image[] icons;
    /** Count of inserted icon. */
    public byte iconCount;

    /**
     * Icon size comes from screen width: 192 px or more gives 32, 144 to 191 gives 24, and
     * anything narrower gives 0. A size of 0 disables the strip, so addIcon loads nothing and the
     * size methods report 1.
     */
    public IconStripItem(String label, int screenWidth) {
        super(label);
        super.setLayout(LAYOUT_LEFT | LAYOUT_NEWLINE_AFTER);

        icons = new Image[6];

        if (screenWidth >= 192) {
            iconSize = 32;
        } else if (screenWidth >= 144) {
            iconSize = 24;
        } else {
            iconSize = 0;
        }
    }

    public final int getMinContentWidth() {
        // Width grows with the number of loaded icons. For example, 3 icons of 24 px need 72 px.
        return (iconSize > 0) ? iconSize * iconCount : 1;
    }

    public final int getMinContentHeight() {
        // Height is the icon plus 3 px for the frame rows drawn around it. For example, size 32
        // gives 35.
        return (iconSize > 0) ? iconSize + 1 + 2 : 1;
    }

    public final int getPrefContentWidth(int width) {
        return (iconSize > 0) ? iconSize * iconCount : 1;
    }

    public final int getPrefContentHeight(int height) {
        return (iconSize > 0) ? iconSize + 1 + 2 : 1;
    }

    public final void paint(Graphics g, final int w, final int h) {
        if (iconSize > 0) {
            // draws icon images
            int ox = 0, py, my, px, mx;

            for (int i = 0; i < iconCount; i++) {
                // create icon bounds
                ox = i * iconSize + 1;
                mx = ox + iconSize - 5;
                px = ox + 1;
                py = 3;
                my = py + iconSize - 5;

                g.drawImage(icons[i], ox, 3, 0);

                // draw border frame
                g.setStrokeStyle(Graphics.SOLID);
                g.setColor(0xA0A0A0);

                // square border box
                g.drawLine(px, py, mx - 1, py);
                g.drawLine(px, my, mx - 1, my);
                g.drawLine(ox, py + 1, ox, my - 1);
                g.drawLine(mx, py + 1, mx, my - 1);

                // 3D effect darker area
                g.setColor(0x000000);

                // square border box
                g.drawLine(px, py - 1, mx - 1, py - 1);
                g.drawLine(px, my + 1, mx - 1, my + 1);
                g.drawLine(ox - 1, py + 1, ox - 1, my - 1);
                g.drawLine(mx + 1, py + 1, mx + 1, my - 1);

                // round effect continue
                g.drawLine(ox, py, ox, py);
                g.drawLine(mx, py, mx, py);
                g.drawLine(ox, my, ox, my);
                g.drawLine(mx, my, mx, my);
            }
        }
    }

    /**
     * Adds icon to render set on form.
     * @param id ID of icon - name (e.g. <code>"3.png"</code>) of icon resource.
     */
    public final void addIcon(byte id) {
        // At most 6 icons fit, which is the array's capacity. With size 0 no resource is even
        // loaded.
        if (iconSize != 0 && iconCount < 6) {
            Image i = loadIcon(id);

            if (i != null) {
                // A failed load leaves iconCount unchanged, so the filled slots stay contiguous
                // from index 0.
                icons[iconCount++] = i;
            }
        }
    }

    /**
     * Loads icon PNG resource.
     * @param name Name of resource to load.
     * @return Loaded image or <code>null</code> if there is no such resource.
     */
    private Image loadIcon(byte name) {
        Image img;

        try {
            // The path includes iconSize, so each size has its own folder. For example, size 24
            // and id 3 give ".../res/icons/24/3.png".
            img = Image.createImage("/cz/telvinia/LunarniKalendar/res/icons/"
                    + iconSize + "/" + name + ".png");
        } catch (IOException e) {
            img = null;
        }

        return img;
    }
}
