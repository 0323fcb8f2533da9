/*
 * Shows one image in a non-resizable dialog: a panel paints the stored image at its top-left
 * corner, or a message when there is none. setImage waits for the image to load, sizes the panel
 * to the image's pixel size and repacks.
 */
package com.jallanix.common.dialogs;

import com.jallanix.common.framework.GenApp;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class ImageDialog extends GenDialog 
{
    private static final long serialVersionUID = 1L;

    private Image image = null;

    public ImageDialog(GenApp genApp)
    {
        super(genApp);
        createDialog();
    }

    public ImageDialog(Frame parent)
    {
        super(parent);
        createDialog();
    }

    private void createDialog()
    {
        setResizable(false);

        JPanel panel = new JPanel() {
            private static final long serialVersionUID = 1L;
            public void paint(Graphics g) {
                if (getImage() == null) {
                    g.clearRect(0, 0, getWidth(), getHeight());
                    g.drawString("Image could not be loaded.", 50, 50);
                    return;
                }
                g.drawImage(getImage(), 0, 0, null);
            }
        };

        setContentPane(panel);
        // Placeholder size of 250 by 100 until an image is set.
        panel.setSize(250, 100);
        panel.setPreferredSize(panel.getSize());
    }

    public Image getImage()
    {
        return image;
    }

    public void setImage(Image nImage)
    {
        // A null image leaves the previous image, or the placeholder message, in place.
        if(nImage == null)
            return;

        JPanel pane = (JPanel)getContentPane();

        while(true) {
            if(getGenApp().waitForImage(pane, nImage))
                break;
        }

        // Width and height are read after loading; a 400 by 300 image gives a 400 by 300 panel.
        pane.setSize(nImage.getWidth(null), nImage.getHeight(null));
        pane.setPreferredSize(pane.getSize());

        pack();

        // The image is stored only after packing, so any paint before this point still draws the
        // placeholder.
        image = nImage;;
    }

    public void setImage(String imageName)
    {
        setImage(getGenApp().getCommonImage(imageName));
    }
}
