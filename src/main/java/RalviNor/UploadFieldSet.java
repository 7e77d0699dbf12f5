package RalviNor;

/**
 * description of a HTML-POSTable file upload field.
 * public attributes fire and forget.
 */
public class UploadFieldSet {
    
    /**
     * These are plain public fields with no checks, and any of them may be null.
     */
    public String name;

    public String value;

    public String type;

    public String fileName;

}
