package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Application splash screen canvas component.
 */
public final class SplashCanvas extends Canvas {

    /** Inner buffer - X-axis position of stars. */
    private int[] starX;
    /** Inner buffer - Y-axis position of stars. */
    private int[] starY;

    /**
     * {@inheritDoc}
     */
    public final void paint(Graphics g) {
        drawBackground(g);
        drawLogo(g);
    }

    /**
     * {@inheritDoc}
     */
    protected final void sizeChanged(int w, int h) {
        // full screen mode enlarges the canvas - stars are placed again on next paint
        starX = null;
    }

    /**
     * Tries to create desired stars count and positions randomly. Procedure can
     * result in lack of stars (repeatedly tried positions too many times).
     * @param width Width of stars in pixels.
     * @param height Height of stars in pixels.
     */
    private void placeStars(int width, int height) {
        final int sw = getWidth();
        final int sh = getHeight();
        // One star is placed per 1225 square pixels. For example, 176x208 gives 29 stars.
        final int scount = (getWidth() * getHeight()) / 1225;

        starX = new int[scount];
        starY = new int[scount];

        // position out of screen
        for (int i = 0; i < scount; i++) {
            // Unplaced slots start off screen, so if placement stops early the leftover entries
            // still get drawn but stay invisible.
            starX[i] = -width;
            starY[i] = -height;
        }

        Random r = new Random(System.currentTimeMillis());
        boolean conflict = false;
        int curx, cury, distx, disty, repeated, star;

        for (star = 0; star < scount; star++) {
            repeated = 0;

            while (true) {
                // nextInt may be negative, so the absolute value of the remainder keeps the
                // coordinate in 0..sw-1.
                curx = Math.abs(r.nextInt() % sw);
                cury = Math.abs(r.nextInt() % sh);

                conflict = false;

                // ensure star position distance to other stars is large enough (20px)
                for (int i = 0; i < star; i++) {
                    distx = Math.abs(starX[i] - curx);
                    disty = Math.abs(starY[i] - cury);

                    // A conflict means both axis distances are under 20 px, which is a 20 px
                    // square around each star, not a circle.
                    if (distx < 20 && disty < 20) {
                        conflict = true;
                        repeated++;
                        break;
                    }
                }

                // no conflict or too much repetitions - leave loop
                if (!conflict || repeated >= 10) {
                    break;
                }
            }

            // repeated reaches 10 only when the last try conflicted. All later stars are then
            // skipped and stay off screen.
            if (repeated == 10) {
                // too many repetitions - stop creating next stars
                break;
            }

            // star OK
            starX[star] = curx;
            starY[star] = cury;
        }
    }

    /**
     * Draws sky with stars, uses inner buffer to create few stars only once.
     * @param g Drawing destination.
     */
    private void drawBackground(Graphics g) {
        // paint sky
        g.setColor(0x150979);
        g.fillRect(0, 0, getWidth(), getHeight());

        try {
            // If the star image fails to load, no stars are drawn, but the sky fill above still
            // shows.
            Image starIcon = Image.createImage(
                    "/cz/telvinia/LunarniKalendar/res/images/star.png");

            // Positions are created on the first paint and reused on later repaints until the
            // canvas size changes, so stars do not jump.
            if (starX == null || starY == null) {
                // stars don't exist yet - create them
                placeStars(starIcon.getWidth(), starIcon.getHeight());
            }

            // paint stars on sky
            for (int i = 0; i < starX.length; i++) {
                g.drawImage(starIcon, starX[i], starY[i], 0);
            }
        } catch (IOException e) {
        }
    }

    /**
     * Draws logo of application on sky or its caption in case that device
     * cannot display (does not have minimal size of desired logo).
     * @param g Drawing destination.
     */
    private void drawLogo(Graphics g) {
        // fullscreen splash
        setFullScreenMode(true);

        // If either dimension is below 128 px, the text caption is drawn instead of the images.
        if (getWidth() < 128 || getHeight() < 128) {
            // required resolution is 128x128 - does not fit
            drawCaption(g, 0xFFFFFF);
        } else {
            // load images
            try {
                Image copyright = Image.createImage(
                        "/cz/telvinia/LunarniKalendar/res/images/copyright.png");
                Image splash = Image.createImage(
                        "/cz/telvinia/LunarniKalendar/res/images/logo_es.png");

                // draw logo
                g.drawImage(splash, (getWidth() - splash.getWidth()) / 2,
                        (getHeight() - splash.getHeight() - copyright.getHeight()) / 2,
                        0);

                // create band
                g.setColor(0);
                int ytop = getHeight() - copyright.getHeight();
                g.fillRect(0, ytop, getWidth(), copyright.getHeight());

                // copyright caption
                g.drawImage(copyright,
                        (getWidth() - copyright.getWidth()) / 2, ytop, 0);
            } catch (IOException e) {
                // If either image fails to load, the text caption is drawn instead.
                drawCaption(g, 0xFFFFFF);
            }
        }
    }

    /**
     * Draws application name and copyright caption.
     * @param g Drawing destination.
     * @param color Color of caption.
     */
    private void drawCaption(Graphics g, int color) {
        g.setColor(color);

        String text = "Calendario Lunar";
        String copyright = "\u00A9 www.vendor.example";

        Font f = Font.getFont(Font.FACE_PROPORTIONAL,
                Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(f);

        // text width in pixels
        int textw = f.stringWidth(text);
        // height of both caption lines with spacing in pixels
        int texth = f.getHeight() * 2 + f.getHeight() / 2;

        int tx = (getWidth() - textw) / 2;
        int ty = (getHeight() - texth) / 2;

        g.drawString(text, tx, ty, 0);

        // The second line starts 1.5 line heights below the first, which matches texth of 2.5 line
        // heights.
        ty = ty + f.getHeight() + f.getHeight() / 2;

        // copyright font
        f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

        // copyright text width in pixels
        textw = f.stringWidth(copyright);

        tx = (getWidth() - textw) / 2;

        g.setFont(f);
        g.drawString(copyright, tx, ty, 0);
    }
}
