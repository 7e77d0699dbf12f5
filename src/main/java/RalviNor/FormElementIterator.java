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
	public Vector elements;

	/**
	 * Reads RalviNorForm through the applet's JavaScript window. Each missing step returns early
	 * with no elements, and any exception stops reading but keeps what was already collected,
	 * printing it only in debug mode.
	 */
	public FormElementIterator(startup aApplet)
	{

		UploadFieldSet field = null;
		elements = new Vector();

		try
		{
			JSObject window = aApplet.jsWindow;

			if (window == null)
			{
				return;
			}

			if (window.eval ("window") == null)
			{
				return;
			}

			if (window.eval ("window.document") == null)
			{
				return;
			}

			if (window.eval ("window.document.RalviNorForm") == null)
			{
				return;
			}

			if (window.eval ("window.document.RalviNorForm.elements") == null)
			{
				return;
			}

			if (window.eval ("window.document.RalviNorForm.elements.length") == null)
			{
				return;
			}

			Object result = window.eval ("window.document.RalviNorForm.elements.length");
			String lengthText = "";
			int length = 0;

			if (result != null)
			{
				lengthText = result.toString ();
			}
			else
			{
				return;
			}

			// The length may come back as a floating-point number, so it is parsed as a double and
			// truncated.
			length = (int) Double.parseDouble (lengthText);

			for (int i = 0; i < length; i++)
			{

				// The checked state is "false" when absent.
				field = new UploadFieldSet();

				result = window.eval (
				                  "window.document.RalviNorForm.elements[" + i + "].name");

				if (result != null)
				{
					field.name = result.toString ();
				}
				else
				{
					field.name = "";
				}

				Object type = window.eval (
				                  "window.document.RalviNorForm.elements[" + i + "].type");

				if (type != null)
				{
					field.type = type.toString ();
				}
				else
				{
					field.type = "";
				}

				result = window.eval (
				                  "document.RalviNorForm.elements[" + i + "].value");

				if (result != null)
				{
					field.value = result.toString ();
				}
				else
				{
					field.value = "";
				}

				result = window.eval (
				                  "document.RalviNorForm.elements[" + i + "].checked");

				if (result != null)
				{
					field.checked = result.toString ();
				}
				else
				{
					field.checked = "false";
				}

				// select elements: join the selected option values with '&'
				if (field.type.startsWith ("select"))
				{

					// Selected option values are joined with '&', using the option text when the
					// value is empty. An option equal to the whole current value is skipped: with
					// value "a" and options a and b selected, the result is "a&b".
					result = window.eval (
					                  "window.document.RalviNorForm.elements[" + i +
					                  "].options.length");

					if (result != null)
					{
						String optionCountText = result.toString ();
						int optionCount = (int)Double.parseDouble (optionCountText);

						for (int sel = 0; sel < optionCount; sel++)
						{
							Object option = window.eval (
							                  "window.document.RalviNorForm.elements[" + i +
							                  "].options[" + sel + "].value");

							Object selected = window.eval (
							                        "window.document.RalviNorForm.elements[" + i +
							                        "].options[" + sel + "].selected");

							if (option.toString ().equalsIgnoreCase (""))
							{
								option = window.eval (
								                   "window.document.RalviNorForm.elements[" + i +
								                   "].options[" + sel + "].text");
							}

							if ((selected != null) &&
							        (selected.toString ().equalsIgnoreCase ("true")))
							{
								if (field.value.equalsIgnoreCase (""))
								{
									field.value = option.toString ();
								}
								else if (!field.value.equals (option.toString ()))
								{
									field.value = field.value
										+ "&" + option.toString ();
								}
							}
						}
					}
				}

				// Elements without a name are left out.
				if (!field.name.equalsIgnoreCase (""))
				{
					elements.addElement (field);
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
