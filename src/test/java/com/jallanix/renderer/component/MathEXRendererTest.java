package com.jallanix.renderer.component;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class MathEXRendererTest
{
    static boolean hasInk(BufferedImage image)
    {
        int background = image.getRGB(0, 0);
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if (image.getRGB(x, y) != background)
                    return true;
        return false;
    }

    @Test
    void composesFractionIntoImage()
    {
        MathEXRenderer renderer = new MathEXRenderer();
        renderer.setMmlPresent("<math><mfrac><mi>a</mi><mn>2</mn></mfrac></math>");
        BufferedImage image = renderer.getImage();
        assertTrue(image.getHeight() > image.getWidth(), "a fraction stands taller than wide");
        assertTrue(hasInk(image));
    }
}
