package RalviNor;

import java.util.Iterator;
import java.util.Vector;

import netscape.javascript.JSObject;

/**
 * Iterates over the named elements of the page's RalviNorForm, read
 * through the applet's JavaScript window.
 */
public
class FormElementIterator
    implements Iterator
{
	private int index = 0;
	public java.util.Vector elements;

	/**
	 * Reads RalviNorForm through the applet's JavaScript window. Each missing step returns early
	 * with no elements, and any exception stops reading but keeps what was already collected,
	 * printing it only in debug mode.
	 */
	public FormElementIterator(startup aApplet)
	{

		UploadFieldSet UploadFieldSet = null;
		elements = new Vector();

		try
		{
			JSObject myBrowser = aApplet.jsWindow;

			if (myBrowser == null)
			{
				return;
			}

			if (myBrowser.eval ("window") == null)
			{
				return;
			}

			if (myBrowser.eval ("window.document") == null)
			{
				return;
			}

			if (myBrowser.eval ("window.document.RalviNorForm") == null)
			{
				return;
			}

			if (myBrowser.eval ("window.document.RalviNorForm.elements") == null)
			{
				return;
			}

			if (myBrowser.eval ("window.document.RalviNorForm.elements.length") == null)
			{
				return;
			}

			Object oPI = myBrowser.eval ("window.document.RalviNorForm.elements.length");
			String sPortIndex = "";
			int iPortIndex = 0;

			if (oPI != null)
			{
				sPortIndex = oPI.toString ();
			}
			else
			{
				return;
			}

			// The length may come back as a floating-point number, so it is parsed as a double and
			// truncated.
			double dPortIndex = Double.parseDouble (sPortIndex);
			iPortIndex = (int) dPortIndex;

			for (int i = 0; i < iPortIndex; i++)
			{

				// Fields are filled as they stand: fileName gets the element's name, value its
				// type, name its value, and type its checked state, "false" when absent.
				UploadFieldSet = new UploadFieldSet();

				oPI = myBrowser.eval (
				                  "window.document.RalviNorForm.elements[" + i + "].name");

				if (oPI != null)
				{
					UploadFieldSet.fileName = oPI.toString ();
				}
				else
				{
					UploadFieldSet.fileName = "";
				}

				Object oType = myBrowser.eval (
				                  "window.document.RalviNorForm.elements[" + i + "].type");

				if (oType != null)
				{
					UploadFieldSet.value = oType.toString ();
				}
				else
				{
					UploadFieldSet.value = "";
				}

				oPI = myBrowser.eval (
				                  "document.RalviNorForm.elements[" + i + "].value");

				if (oPI != null)
				{
					UploadFieldSet.name = oPI.toString ();
				}
				else
				{
					UploadFieldSet.name = "";
				}

				oPI = myBrowser.eval (
				                  "document.RalviNorForm.elements[" + i + "].checked");

				if (oPI != null)
				{
					UploadFieldSet.type = oPI.toString ();
				}
				else
				{
					UploadFieldSet.type = "false";
				}

				// select elements: join the selected option values with '&'
				if (UploadFieldSet.value.startsWith ("select"))
				{

					// Selected option values are joined with '&', using the option text when the
					// value is empty. A value equal to the whole current name is skipped: with
					// value "a" and options a and b selected, the result is "a&b".
					oPI = myBrowser.eval (
					                  "window.document.RalviNorForm.elements[" + i +
					                  "].options.length");

					if (oPI != null)
					{
						String sPII = oPI.toString ();
						int iPII = (int)Double.parseDouble (sPII);

						for (int sel = 0; sel < iPII; sel++)
						{
							Object oPII = myBrowser.eval (
							                  "window.document.RalviNorForm.elements[" + i +
							                  "].options[" + sel + "].value");

							Object oPSelected = myBrowser.eval (
							                        "window.document.RalviNorForm.elements[" + i +
							                        "].options[" + sel + "].selected");

							if (oPII.toString ().equalsIgnoreCase (""))
							{
								oPII = myBrowser.eval (
								                   "window.document.RalviNorForm.elements[" + i +
								                   "].options[" + sel + "].text");
							}

							if ((oPSelected != null) &&
							        (oPSelected.toString ().equalsIgnoreCase ("true")))
							{
								if (UploadFieldSet.name.equalsIgnoreCase (""))
								{
									UploadFieldSet.name = oPII.toString ();
								}
								else if (!UploadFieldSet.name.equals (oPII.toString ()))
								{
									UploadFieldSet.name = UploadFieldSet.name
										+ "&" + oPII.toString ();
								}
							}
						}
					}
				}

				// Elements without a name are left out.
				if (!UploadFieldSet.fileName.equalsIgnoreCase (""))
				{
					elements.addElement (UploadFieldSet);
				}
			}
		}
		catch (Exception aEx)
		{
			if (Debug.isDebug())
			{
				aEx.printStackTrace ();
			}
		}
	}

	public boolean hasNext()
	{
		if (index < elements.size())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public Object next()
	{
		return elements.get (index++);
	}

	public void remove()
	{
		elements.remove (--index);
	}
}
