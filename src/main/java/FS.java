import java.util.Date;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.TextField;

/**
 * The input fields of M's forms, each appended to FW.F and read back by its index there.
 */
public class FS{

    /**
     * Appends a DateField and returns its index in the form.
     */
    public static int appendDateField(String label, int mode)
        {
        // FW.F must be set first; the answer is where the field lands in the form, counted from 0.
        return FW.F.append(new DateField(label,mode));
        }

    /**
     * That field's date as whole seconds since 1970, or 0 while it holds no date.
     */
    public static int dateSeconds(int index)
        {
        // The index must name a DateField, or the cast throws.
        Date date = ((DateField)FW.F.get(index)).getDate();
        // Milliseconds are dropped: 3720500 ms reads 3720.
        return date == null? 0:(int)(date.getTime()/1000);
        }

    /**
     * Appends a TextField and returns its index in the form.
     */
    public static int appendTextField(String label, String text, int maxSize, int constraints)
        {
        return FW.F.append(new TextField(label,text,maxSize,constraints));
        }

    /**
     * That field's text.
     */
    public static String text(int index)
        {
        return ((TextField)FW.F.get(index)).getString();
        }
    }
