/*
 * Paints one image in a Swing panel, either at its natural size or stretched to the panel on each
 * axis, placed by a compass anchor. Setting an image also sets the panel's preferred and minimum
 * size to the image's size, so layouts give it room. The static helper returns a lightened ARGB
 * copy of an image.
 */
package com.ralnoro.swing.login.visual;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ImagePanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public ImagePanel() {}

    public ImagePanel(Image image) {
        setImage(image);
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
        autosize();
    }

    /**
     * A null image gives a 0x0 size; invalidate() marks the layout stale so the parent sizes the
     * panel again.
     */
    private void autosize() {
        Dimension dim =
            (image == null) ? new Dimension(0,0)
                            : new Dimension(image.getWidth(null),
                                            image.getHeight(null));
        setPreferredSize(dim);
        setMinimumSize(dim);
        invalidate();
    }

    public int getAnchor() {
        return anchor;
    }

    /**
     * Only the nine compass constants are accepted; any other value throws before the field
     * changes, so the old anchor stays.
     */
    public void setAnchor(int anchor) {
        switch (anchor) {
        case SwingConstants.CENTER:
        case SwingConstants.EAST:
        case SwingConstants.NORTH:
        case SwingConstants.NORTH_EAST:
        case SwingConstants.NORTH_WEST:
        case SwingConstants.SOUTH:
        case SwingConstants.SOUTH_EAST:
        case SwingConstants.SOUTH_WEST:
        case SwingConstants.WEST:
            break;
        default:
            throw new IllegalArgumentException();
        }
        this.anchor = anchor;
    }

    public boolean isFillHorizontal() {
        return fillHorizontal;
    }

    public void setFillHorizontal(boolean fillHorizontal) {
        this.fillHorizontal = fillHorizontal;
    }

    public boolean isFillVertical() {
        return fillVertical;
    }

    public void setFillVertical(boolean fillVertical) {
        this.fillVertical = fillVertical;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (image == null) return;
        Dimension sz = getSize();

        // A filled axis uses the panel's own extent, so that offset is 0; otherwise the image
        // keeps its width or height.
        int w = (fillHorizontal) ? sz.width : image.getWidth(null);
        int h = (fillVertical) ? sz.height : image.getHeight(null);

        // Free width left for anchoring. For a 200 px panel and a 120 px image at CENTER, dw = 80
        // and x = 40; if the panel is narrower, dw is negative and the image hangs over both
        // edges.
        int dw = sz.width - w;
        int x = 0;
        switch (anchor) {
        case SwingConstants.CENTER:
        case SwingConstants.NORTH:
        case SwingConstants.SOUTH:
            x = dw / 2;
            break;
        case SwingConstants.EAST:
        case SwingConstants.NORTH_EAST:
        case SwingConstants.SOUTH_EAST:
            x = dw;
            break;
        case SwingConstants.NORTH_WEST:
        case SwingConstants.WEST:
        case SwingConstants.SOUTH_WEST:
            x = 0;
            break;
        }

        // Same rule vertically: NORTH rows pin to the top, SOUTH rows to the bottom, and CENTER,
        // EAST and WEST are centred.
        int dh = sz.height - h;
        int y = 0;
        switch (anchor) {
        case SwingConstants.CENTER:
        case SwingConstants.EAST:
        case SwingConstants.WEST:
            y = dh / 2;
            break;
        case SwingConstants.NORTH:
        case SwingConstants.NORTH_EAST:
        case SwingConstants.NORTH_WEST:
            y = 0;
            break;
        case SwingConstants.SOUTH:
        case SwingConstants.SOUTH_EAST:
        case SwingConstants.SOUTH_WEST:
            y = dh;
            break;
        }

        g.drawImage(image, x, y, w, h, null);
    }

    /**
     * Draws the image into a new ARGB buffer, then lifts each pixel's blue, green and red bytes
     * toward 255 by factor, leaving alpha as it is. With factor 0.5, a channel of 100 becomes 100
     * + (155 * 0.5) = 177.
     */
    public static Image makeHighlightedImage(Image img, double factor) {
        BufferedImage img2 = new BufferedImage(img.getWidth(null),
                                               img.getHeight(null),
                                               BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = img2.createGraphics();
        g2.drawImage(img, 0, 0, (ImageObserver)null);
        int argb = 0;
        int[] argb_comp = new int[4];
        for (int x = 0; x < img.getWidth(null); x++) {
            for (int y = 0; y < img.getHeight(null); y++) {
                argb = img2.getRGB(x, y);
                for (int c = 0; c < argb_comp.length; c++) {
                    // Index 0 is the lowest byte (blue) and index 3 is alpha; the next loop stops
                    // before index 3.
                    argb_comp[c] = (argb >> (c*8)) & 0xff;
                }
                for (int c = 0; c < argb_comp.length - 1; c++) {
                    argb_comp[c] += (int)((255 - argb_comp[c])*factor);
                }
                argb = 0;
                for (int c = 0; c < argb_comp.length; c++) {
                    // The bytes do not overlap, so adding the shifted values rebuilds the packed
                    // int, even when alpha sets the sign bit.
                    argb += argb_comp[c] << (c*8);
                }
                img2.setRGB(x, y, argb);
            }
        }

        return img2;
    }

    private Image image = null;

    private int anchor = SwingConstants.CENTER;
    private boolean fillHorizontal = false;
    private boolean fillVertical = false;
}
