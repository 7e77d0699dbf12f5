/*
 * Accepts a file when its image width and height satisfy the expression returned by
 * Debug.getImageFilter, with "width" and "height" substituted. A null file and an empty expression
 * are both accepted.
 */
package RalviNor;

import java.awt.Dimension;

import javax.swing.ImageIcon;

/**
 * Accepts image files whose width and height satisfy the configured
 * image filter expression.
 */
public
class ImageSizeFilter
	implements FileAcceptor
{

	public boolean accept (HashedFile file)
	{
		if (file == null)
		{
			return true;
		}
		Dimension size = getImageSize(file);
		// Virtual files are measured from their in-memory content, replacing the path-based size
		// read just above.
		if (file.isVirtual ())
		{
			ImageIcon ii = new ImageIcon (file.getContent ());
			size = new Dimension (ii.getIconWidth (), ii.getIconHeight ());
		}
		DebugLog.log (this, "Image is " + size);
		ExpressionEvaluator ee = new ExpressionEvaluator ();
		ee.addReplacement ("width", size.width);
		ee.addReplacement ("height", size.height);
		String expression = Debug.getImageFilter();
		if (expression.equals (""))
		{
			return true;
		}
		return ee.evaluate (expression);

	}

	private Dimension getImageSize (HashedFile file)
	{
		// ImageIcon reports -1 for a size it could not load, so unreadable files are evaluated
		// with width and height of -1.
		ImageIcon i = new ImageIcon (file.getAbsolutePath ());
		return new Dimension (i.getIconWidth (), i.getIconHeight ());
	}
}
