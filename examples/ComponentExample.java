/*
 * Example, not a test: embeds the components for other programs in a JFrame. A MathEXRenderer
 * shows presentation MathML; a MathEXEditor takes content MathML and then a Zed expression. Each
 * is read back to standard output and written out as an image (PNG) and as EPS.
 *
 * Runs on the built classes with the JDK's single-file source launcher (see the README):
 *
 *   java -cp target/classes examples/ComponentExample.java OUT-FOLDER [MATHML [CONTENT-MATHML [ZED]]]
 *
 * It writes OUT-FOLDER/renderer.png, renderer.eps, editor.png and editor.eps.
 */
import com.jallanix.editor.component.MathEXEditor;
import com.jallanix.renderer.component.IMathEXRenderer;
import com.jallanix.renderer.component.MathEXRenderer;

import java.awt.GridLayout;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ComponentExample
{
	public static void main(String[] args) throws Exception
	{
		File folder = new File(args.length > 0 ? args[0] : ".");
		String mml = args.length > 1 ? args[1]
			: "<math><mfrac><mi>a</mi><mn>2</mn></mfrac></math>";
		String content = args.length > 2 ? args[2]
			: "<math><apply><plus/><ci>x</ci><cn>1</cn></apply></math>";
		String zed = args.length > 3 ? args[3] : "(eq (power (ci x) (cn 2)) (plus (ci y) (cn 1)))";
		folder.mkdirs();

		SwingUtilities.invokeAndWait(() ->
		{
			JFrame frame = new JFrame("ComponentExample");
			MathEXRenderer renderer = new MathEXRenderer();
			MathEXEditor editor = new MathEXEditor();
			frame.setLayout(new GridLayout(2, 1));
			frame.add(renderer);
			frame.add(editor);
			frame.setSize(480, 360);
			try
			{
				frame.setVisible(true);

				renderer.setMmlPresent(mml);
				System.out.println("renderer MathML:\n" + renderer.getMmlPresent());
				write(renderer, new File(folder, "renderer"));

				editor.setMmlContent(content);
				System.out.println("editor content MathML:\n" + editor.getMmlContent());
				editor.setZedContent(zed);
				System.out.println("editor Zed:\n" + editor.getZedContent());
				System.out.println("editor presentation MathML:\n" + editor.getMmlPresent());
				write(editor, new File(folder, "editor"));
			}
			finally
			{
				frame.dispose();
			}
		});
		System.exit(0);
	}

	static void write(IMathEXRenderer component, File base)
	{
		try
		{
			ImageIO.write(component.getImage(), "png", new File(base + ".png"));
			Files.writeString(new File(base + ".eps").toPath(), component.getPostscript());
			System.out.println("wrote " + base + ".png and " + base + ".eps");
		}
		catch (Exception exception)
		{
			throw new RuntimeException(exception);
		}
	}
}
