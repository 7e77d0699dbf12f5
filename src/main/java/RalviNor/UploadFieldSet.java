package RalviNor;

/**
 * description of a HTML-POSTable form field.
 * public attributes fire and forget.
 */
public class UploadFieldSet {
    
    /**
     * These are plain public fields with no checks, and any of them may be null.
     */
    public String value;

    public String type;

    public String checked;

    public String name;

}
