package de.talmevia.util.dialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * A utility class for showing different types of dialogs and reading user
 * input. It automatically decides between graphical user interface (GUI) mode
 * and command line (CLI) mode. These decisions are based on the return value
 * of {@link GraphicsEnvironment#isHeadless()}.
 *
 * In CLI mode (i.e. if headless) some dialog settings (e.g. icons) will be
 * ignored.
 */
public class Dialogs {

    /**
     * A dedicated {@link CancelationException} may be thrown when the user
     * cancels the input of a cancelable dialog that is set to throw an
     * exception on cancel.
     */
    public static class CancelationException extends Exception {

        /**
         * Constructs a <code>CancelationException</code> with <code>null</code> as its error detail message.
         */
        public CancelationException() {
            super();
        }

        /**
         * Constructs a <code>CancelationException</code> with the specified detail
         * message.
         *
         * @param message the detail message
         */
        public CancelationException(String message) {
            super(message);
        }

        /**
         * Constructs a <code>CancelationException</code> with the specified cause and
         * a detail message of <tt>(cause==null ? null : cause.toString())</tt> (which
         * typically contains the class and detail message of <tt>cause</tt>).  This
         * constructor is useful for <code>CancelationException</code>s that are
         * little more than wrappers for other throwables.
         *
         * @param cause the cause (which is saved for later retrieval by the
         * <tt>{@link #getCause()}</tt> method). (A <tt>null</tt> value is permitted,
         * and indicates that the cause is nonexistent or unknown.)
         */
        public CancelationException(Throwable cause) {
            super(cause);
        }

        /**
         * Constructs a <code>CancelationException</code> with the specified detail
         * message and cause.
         *
         * <p> Note that the detail message associated with <code>cause</code> is
         * <i>not</i> automatically incorporated into this exception's detail
         * message.
         *
         * @param  message The detail message (which is saved for later retrieval
         * by the <tt>{@link #getMessage()}</tt> method)
         * @param  cause The cause (which is saved for later retrieval by the
         * <tt>{@link #getCause()}</tt> method). (A <tt>null</tt> value is permitted,
         * and indicates that the cause is nonexistent or unknown.)
         */
        public CancelationException(String message, Throwable cause) {
            super(message, cause);
        }

        /**
         * Constructs a <code>CancelationException</code> with the specified detail
         * message, cause, suppression enabled or disabled, and writable stack
         * trace enabled or disabled.
         *
         * @param  message the detail message.
         * @param cause the cause.  (A {@code null} value is permitted,
         * and indicates that the cause is nonexistent or unknown.)
         * @param enableSuppression whether or not suppression is enabled
         * or disabled
         * @param writableStackTrace whether or not the stack trace should
         * be writable
         */
        public CancelationException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
            super(message, cause, enableSuppression, writableStackTrace);
        }

    }

    /**
     * Matches JOptionPane.CLOSED_OPTION. The stream dialog returns it for input that selects no
     * option, so both modes report "nothing chosen" the same way.
     */
    private static final int CLOSED_OPTION = JOptionPane.CLOSED_OPTION;
    private static final String HINT_SEPARATOR = "\n\n";

    private static final InputStream HEADLESS_INPUT_STREAM = System.in;
    private static final PrintStream HEADLESS_PRINT_STREAM = System.out;
    /**
     * One reader for all headless dialogs, so the lines it buffers beyond the current answer are
     * there for the following prompts.
     */
    private static final BufferedReader HEADLESS_READER = new BufferedReader(new InputStreamReader(HEADLESS_INPUT_STREAM));

    /**
     * Not read anywhere in this class.
     */
    private static final int IS_GRAPHICAL_OR_HEADLESS_ENFORCED = 0;

    /**
     * Console version of an input dialog. It returns the typed line, the initial value for a
     * single Tab, null for cancel, or literal tabs by the rules below.
     */
    private static String showInputDialogForStreams(
            InputStream in,
            PrintStream out,
            String message,
            String initialValue,
            boolean isText,
            boolean isCancelable
    )
            throws IOException
    {
        // The headless input stream is always read through the one shared reader.
        BufferedReader bufferedReader = (in == HEADLESS_INPUT_STREAM) ? HEADLESS_READER : new BufferedReader(new InputStreamReader(in));
        String inputString;
        String result;

        out.println("\nvvvvvvvvvvvvvvvvvvvv");

        if (message != null) {
            out.println(message);
        }

        // The hint line is printed only when at least one Tab shortcut is active. Without a
        // shortcut, a single Tab is returned as typed.
        if ((initialValue != null) || isCancelable) {
            out.print("(");
            if (initialValue != null) {
                out.print(isText ? "Tab = \"" + initialValue + "\"" : "Tab = " + initialValue);
            }
            if (isCancelable) {
                if (initialValue != null) out.print(", ");
                out.print("2xTab = " + UIManager.getString("OptionPane.cancelButtonText"));
            }
            // Tells the user how to type literal tabs. Each shortcut in use (initial value,
            // cancel) raises the number of tabs needed by one.
            out.println(", " + (isCancelable ? "3x" : "2x") + "Tab = " + (initialValue != null ? "" : "2x") + "Tab, ...)");
        }

        inputString = bufferedReader.readLine();

        // readLine returns null at end of stream, where no answer can come any more.
        if (inputString == null) {
            throw new EOFException("End of input reached before an answer was given.");
        }
        if ((initialValue != null) && inputString.equals("\t")) {
            result = initialValue;
            out.println(isText ? "-> \"" + result + "\"" : "-> " + result);
        } else if (isCancelable && inputString.equals("\t\t")) {
            result = null;
            out.println("-> " + UIManager.getString("OptionPane.cancelButtonText"));
        } else if (
            ((initialValue != null) || isCancelable) &&
            (inputString.length() >= (isCancelable ? 3 : 2)) &&
            (new String(new char[inputString.length()]).replace('\0', '\t').equals(inputString))
        ) {
            // The result length is the input length minus one for each active shortcut, so it is
            // at least one tab whenever the length check above passed.
            result = new String(new char[
                inputString.length() -
                (initialValue != null ? 1 : 0) -
                (isCancelable ? 1 : 0)
            ]).replace('\0', '\t');
            // Each tab is shown as "Tab ", and the substring cut is exactly the length of the
            // replaced text. For example, 2 tabs print "-> Tab Tab ".
            out.println("-> " + result.replace("\t", "Tab ").substring(0, "Tab ".length() * result.length()));
        } else {
            result = inputString;
        }

        out.println("^^^^^^^^^^^^^^^^^^^^\n");
        return result;

    }

    /**
     * Console version of an option dialog. It returns the index of the option whose key was typed,
     * the initial index for a single Tab, or CLOSED_OPTION.
     */
    private static int showOptionDialogForStreams(
            InputStream in,
            PrintStream out,
            String message,
            String[] optionValues,
            char[][] optionKeys,
            Integer initialValue,
            boolean isText,
            boolean isCancelable
    )
            throws IOException
    {
        BufferedReader bufferedReader = (in == HEADLESS_INPUT_STREAM) ? HEADLESS_READER : new BufferedReader(new InputStreamReader(in));
        String inputString;
        int result;

        out.println("\nvvvvvvvvvvvvvvvvvvvv");

        if (message != null) {
            out.println(message);
        }

        out.print("(");
        for (int i = 0; i < optionValues.length; ++i) {
            if (i > 0) out.print(", ");

            // Marks the default option with a "Tab/" prefix, since a single Tab selects it.
            if ((initialValue != null) && (i == initialValue)) {
                out.print("Tab/");
            }
            // Every option needs at least one key. An empty key array for an option fails here
            // with an index error.
            out.print(optionKeys[i][0]);
            for (int j = 1; j < optionKeys[i].length; ++j) {
                out.print("/");
                out.print(optionKeys[i][j]);
            }
            out.print(" = ");

            out.print(isText ? "\"" + optionValues[i] + "\"" : optionValues[i]);
        }
        if (isCancelable) {
            out.print(", any other input = " + UIManager.getString("OptionPane.cancelButtonText"));
        }
        out.println(")");

        inputString = bufferedReader.readLine();

        if (inputString == null) {
            throw new EOFException("End of input reached before an answer was given.");
        }
        if ((initialValue != null) && inputString.equals("\t")) {
            result = initialValue;
            out.println(isText ? "-> \"" + optionValues[result] + "\"" : "-> " + optionValues[result]);
        } else {
            // Starts as "nothing chosen", so input that matches no key ends as CLOSED_OPTION even
            // when the dialog is not cancelable. In that case the caller asks again.
            result = CLOSED_OPTION;
            optionsSearchLoop:
            for (int i = 0; i < optionValues.length; ++i) {
                for (int j = 0; j < optionKeys[i].length; ++j) {
                    // The whole line must equal one key character. Surrounding spaces or more than
                    // one character match no option. When a key is listed under several options,
                    // the first option wins.
                    if (inputString.equals(Character.toString(optionKeys[i][j]))) {
                        result = i;
                        out.println(isText ? "-> \"" + optionValues[result] + "\"" : "-> " + optionValues[result]);
                        break optionsSearchLoop;
                    }
                }
            }
            if (result == CLOSED_OPTION) {
                out.println("-> " + UIManager.getString("OptionPane.cancelButtonText"));
            }
        }

        out.println("^^^^^^^^^^^^^^^^^^^^\n");
        return result;

    }

    /**
     * Displays a dialog to enter a string. The message may be formatted as if
     * presented on the command line, if the system is headless.
     */
    public static String showStringDialog(
            Component parentComponent,
            Object message,
            String initialValue,
            boolean isCancelable,
            boolean isCancelThrowingException
    )
            throws CancelationException, IOException
    {
        return showStringDialog(
            parentComponent,
            message,
            null,
            initialValue,
            isCancelable,
            isCancelThrowingException
        );
    }

    /**
     * Displays a dialog to enter a string. The message may be formatted as if
     * presented on the command line, if the system is headless.
     */
    public static String showStringDialog(
            Component parentComponent,
            Object message,
            String hint,
            String initialValue,
            boolean isCancelable,
            boolean isCancelThrowingException
    )
            throws CancelationException, IOException
    {
        // The hint is shown above the message, separated by a blank line. Later rounds replace it
        // with a reminder, so the caller's hint shows only on the first prompt.
        String hintString = (hint == null) ? "" : hint + HINT_SEPARATOR;
        String result;

        // Repeats until a value is returned, unless cancel is allowed. In GUI mode an empty entry
        // is "" rather than null and is accepted as is.
        while (true) {
            if (GraphicsEnvironment.isHeadless()) {
                result = showInputDialogForStreams(
                    HEADLESS_INPUT_STREAM,
                    HEADLESS_PRINT_STREAM,
                    hintString + message.toString(),
                    initialValue,
                    true,
                    isCancelable
                );
            } else if (initialValue == null) {
                // This form is used when there is no initial value, so the text field starts
                // empty.
                result = JOptionPane.showInputDialog(parentComponent, hintString + message.toString());
            } else {
                result = JOptionPane.showInputDialog(parentComponent, hintString + message.toString(), initialValue);
            }

            // Null means the dialog was closed or canceled. In stream mode only the double-Tab
            // shortcut gives null.
            if (result != null) {
                break;
            }
            else if (isCancelable) {
                if (isCancelThrowingException) {
                    throw new CancelationException("Canceled by user.");
                  }
                break;
              } else {
                // Not cancelable: the closed dialog is treated as a missing answer and shown again
                // with this reminder.
                hintString = "Please enter a value." + HINT_SEPARATOR;
            }
        }

        return result;
    }

    /**
     * Displays a dialog to enter an integer number. The message may be
     * formatted as if presented on the command line, if the system is headless.
     */
    public static Integer showIntegerDialog(
            Component parentComponent,
            Object message,
            Integer initialValue,
            Integer minValue,
            Integer maxValue,
            boolean isCancelable,
            boolean isCancelThrowingException
    )
            throws CancelationException, IOException
    {
        return showIntegerDialog(
            parentComponent,
            message,
            null,
            initialValue,
            minValue,
            maxValue,
            isCancelable,
            isCancelThrowingException
        );
    }

    /**
     * Displays a dialog to enter an integer number. The message may be
     * formatted as if presented on the command line, if the system is headless.
     */
    public static Integer showIntegerDialog(
            Component parentComponent,
            Object message,
            String hint,
            Integer initialValue,
            Integer minValue,
            Integer maxValue,
            boolean isCancelable,
            boolean isCancelThrowingException
    )
            throws CancelationException, IOException
    {
        String hintString = (hint == null) ? "" : hint + HINT_SEPARATOR;
        String inputString;
        Integer value;

        // Asks until the text parses and lies within the limits. Each failure replaces the hint
        // with the reason, and the original hint is lost.
        while (true) {
            if (GraphicsEnvironment.isHeadless()) {
                if (initialValue == null) {
                    inputString = showInputDialogForStreams(
                        HEADLESS_INPUT_STREAM,
                        HEADLESS_PRINT_STREAM,
                        hintString + message.toString(),
                        null,
                        false,
                        isCancelable
                    );
                } else {
                    inputString = showInputDialogForStreams(
                        HEADLESS_INPUT_STREAM,
                        HEADLESS_PRINT_STREAM,
                        hintString + message.toString(),
                        initialValue.toString(),
                        false,
                        isCancelable
                    );
                }
            } else if (initialValue == null) {
                inputString = JOptionPane.showInputDialog(parentComponent, hintString + message.toString());
            } else {
                inputString = JOptionPane.showInputDialog(parentComponent, hintString + message.toString(), initialValue.toString());
            }

            // Null is handled before parsing, because parseInt would reject it and re-prompt with
            // the wrong hint.
            if (inputString == null) {
                if (isCancelable) {
                    if (isCancelThrowingException) {
                        throw new CancelationException("Canceled by user.");
                      }
                    return null;

                } else {
                    hintString = "Please enter a value." + HINT_SEPARATOR;
                    continue;
                }
            }

            try {
                // parseInt does not trim, so surrounding spaces give a parse error and a new
                // prompt.
                value = Integer.parseInt(inputString);
            } catch (java.lang.NumberFormatException e) {
                hintString = "Please enter an integer value." + HINT_SEPARATOR;
                continue;
            }

            // Bounds are inclusive and null leaves that side open. The limits are compared after
            // unboxing.
            if ((minValue != null) && (value < minValue)) {
                hintString = "Please enter a value not smaller than " + minValue.toString() + "." + HINT_SEPARATOR;
                continue;
            }
            if ((maxValue != null) && (value > maxValue)) {
                hintString = "Please enter a value not greater than " + maxValue.toString() + "." + HINT_SEPARATOR;
                continue;
            }

            break;
        }

        return value;
    }

    /**
     * Displays a dialog to enter a long number. The message may be
     * formatted as if presented on the command line, if the system is headless.
     */
    public static Long showLongDialog(
            Component parentComponent,
            Object message,
            Long initialValue,
            Long minValue,
            Long maxValue,
            boolean isCancelable,
            boolean isCancelThrowingException
    )
            throws CancelationException, IOException
    {
        return showLongDialog(
            parentComponent,
            message,
            null,
            initialValue,
            minValue,
            maxValue,
            isCancelable,
            isCancelThrowingException
        );
    }

    /**
     * Displays a dialog to enter a long number. The message may be
     * formatted as if presented on the command line, if the system is headless.
     */
    public static Long showLongDialog(
            Component parentComponent,
            Object message,
            String hint,
            Long initialValue,
            Long minValue,
            Long maxValue,
            boolean isCancelable,
            boolean isCancelThrowingException
    )
            throws CancelationException, IOException
    {
        String hintString = (hint == null) ? "" : hint + HINT_SEPARATOR;
        String inputString;
        Long value;

        // Same loop as the integer dialog, with long parsing and bounds.
        while (true) {
            if (GraphicsEnvironment.isHeadless()) {
                if (initialValue == null) {
                    inputString = showInputDialogForStreams(
                        HEADLESS_INPUT_STREAM,
                        HEADLESS_PRINT_STREAM,
                        hintString + message.toString(),
                        null,
                        false,
                        isCancelable
                    );
                } else {
                    inputString = showInputDialogForStreams(
                        HEADLESS_INPUT_STREAM,
                        HEADLESS_PRINT_STREAM,
                        hintString + message.toString(),
                        initialValue.toString(),
                        false,
                        isCancelable
                    );
                }
            } else if (initialValue == null) {
                inputString = JOptionPane.showInputDialog(parentComponent, hintString + message.toString());
            } else {
                inputString = JOptionPane.showInputDialog(parentComponent, hintString + message.toString(), initialValue.toString());
            }

            if (inputString == null) {
                if (isCancelable) {
                    if (isCancelThrowingException) {
                        throw new CancelationException("Canceled by user.");
                      }
                    return null;

                } else {
                    hintString = "Please enter a value." + HINT_SEPARATOR;
                    continue;
                }
            }

            try {
                value = Long.parseLong(inputString);
            } catch (java.lang.NumberFormatException e) {
                hintString = "Please enter an integer value." + HINT_SEPARATOR;
                continue;
            }

            if ((minValue != null) && (value < minValue)) {
                hintString = "Please enter a value not smaller than " + minValue.toString() + "." + HINT_SEPARATOR;
                continue;
            }
            if ((maxValue != null) && (value > maxValue)) {
                hintString = "Please enter a value not greater than " + maxValue.toString() + "." + HINT_SEPARATOR;
                continue;
            }

            break;
        }

        return value;
    }

    /**
     * Displays a dialog to enter a double number. The message may be
     * formatted as if presented on the command line, if the system is headless.
     */
    public static Double showDoubleDialog(
            Component parentComponent,
            Object message,
            Double initialValue,
            Double minValue,
            boolean isMinValueInclusive,
            Double maxValue,
            boolean isMaxValueInclusive,
            boolean isCancelable,
            boolean isCancelThrowingException
    )
            throws CancelationException, IOException
    {
        return showDoubleDialog(
            parentComponent,
            message,
            null,
            initialValue,
            minValue,
            isMinValueInclusive,
            maxValue,
            isMaxValueInclusive,
            isCancelable,
            isCancelThrowingException
        );
    }

    /**
     * Displays a dialog to enter a double number. The message may be
     * formatted as if presented on the command line, if the system is headless.
     */
    public static Double showDoubleDialog(
            Component parentComponent,
            Object message,
            String hint,
            Double initialValue,
            Double minValue,
            boolean isMinValueInclusive,
            Double maxValue,
            boolean isMaxValueInclusive,
            boolean isCancelable,
            boolean isCancelThrowingException
    )
            throws CancelationException, IOException
    {
        String hintString = (hint == null) ? "" : hint + HINT_SEPARATOR;
        String inputString;
        Double value;

        while (true) {
            if (GraphicsEnvironment.isHeadless()) {
                if (initialValue == null) {
                    inputString = showInputDialogForStreams(
                        HEADLESS_INPUT_STREAM,
                        HEADLESS_PRINT_STREAM,
                        hintString + message.toString(),
                        null,
                        false,
                        isCancelable
                    );
                } else {
                    inputString = showInputDialogForStreams(
                        HEADLESS_INPUT_STREAM,
                        HEADLESS_PRINT_STREAM,
                        hintString + message.toString(),
                        initialValue.toString(),
                        false,
                        isCancelable
                    );
                }
            } else if (initialValue == null) {
                inputString = JOptionPane.showInputDialog(parentComponent, hintString + message.toString());
            } else {
                inputString = JOptionPane.showInputDialog(parentComponent, hintString + message.toString(), initialValue.toString());
            }

            if (inputString == null) {
                if (isCancelable) {
                    if (isCancelThrowingException) {
                        throw new CancelationException("Canceled by user.");
                      }
                    return null;

                } else {
                    hintString = "Please enter a value." + HINT_SEPARATOR;
                    continue;
                }
            }

            try {
                // parseDouble also accepts forms such as "NaN" and "1e3". The bound checks below
                // are negated, so NaN, which fails every comparison, fails every bound.
                value = Double.parseDouble(inputString);
            } catch (java.lang.NumberFormatException e) {
                hintString = "Please enter an integer value." + HINT_SEPARATOR;
                continue;
            }

            // Each bound is checked as inclusive or exclusive on its own. For example, min 0
            // exclusive rejects 0.0 but accepts 0.001.
            if ((minValue != null) && isMinValueInclusive && !(value >= minValue)) {
                hintString = "Please enter a value not smaller than " + minValue.toString() + "." + HINT_SEPARATOR;
                continue;
            }
            if ((minValue != null) && !isMinValueInclusive && !(value > minValue)) {
                hintString = "Please enter a value greater than " + minValue.toString() + "." + HINT_SEPARATOR;
                continue;
            }
            if ((maxValue != null) && isMaxValueInclusive && !(value <= maxValue)) {
                hintString = "Please enter a value not greater than " + maxValue.toString() + "." + HINT_SEPARATOR;
                continue;
            }
            if ((maxValue != null) && !isMaxValueInclusive && !(value < maxValue)) {
                hintString = "Please enter a value smaller than " + maxValue.toString() + "." + HINT_SEPARATOR;
                continue;
            }

            break;
        }

        return value;
    }

    /**
     * Displays a dialog to enter a binary option.
     * The message may be formatted as if presented on the command line,
     * if the system is headless.
     */
    public static Boolean showBooleanDialog(
            Component parentComponent,
            Object message,
            String title,
            int messageType,
            Icon icon,
            Boolean initialValue,
            boolean isCancelable,
            boolean isCancelThrowingException
    )
            throws CancelationException, IOException
    {
        return showBooleanDialog(
            parentComponent,
            message,
            null,
            title,
            messageType,
            icon,
            initialValue,
            isCancelable,
            isCancelThrowingException
        );
    }

    /**
     * Displays a dialog to enter a binary option.
     * The message may be formatted as if presented on the command line,
     * if the system is headless.
     */
    public static Boolean showBooleanDialog(
            Component parentComponent,
            Object message,
            String hint,
            String title,
            int messageType,
            Icon icon,
            Boolean initialValue,
            boolean isCancelable,
            boolean isCancelThrowingException
    )
    throws CancelationException, IOException
    {
        Object[] optionObjects = null;
        String[] optionValues = null;
        char[][] optionKeys = null;

        int selectedOption;

        String hintString;

        // The option arrays are built once before the loop. The mode is read again inside the
        // loop, and the arrays match only if it does not change meanwhile.
        if (GraphicsEnvironment.isHeadless()) {
            optionValues = new String[] {
                UIManager.getString("OptionPane.yesButtonText"),
                UIManager.getString("OptionPane.noButtonText")
            };
            // Stream mode accepts yes in several languages' initials (y, z, j, in either case) and
            // no only as n or N. Without cancel, anything else asks again.
            optionKeys = new char[][] {
                new char[] {'y', 'Y', 'z', 'Z', 'j', 'J'},
                new char[] {'n', 'N'}
            };
        } else if (isCancelable) {
            optionObjects = new Object[] {
                UIManager.getString("OptionPane.yesButtonText"),
                UIManager.getString("OptionPane.noButtonText"),
                UIManager.getString("OptionPane.cancelButtonText")
            };
        } else {
            optionObjects = new Object[] {
                UIManager.getString("OptionPane.yesButtonText"),
                UIManager.getString("OptionPane.noButtonText")
            };
        }

        hintString = (hint == null) ? "" : hint + HINT_SEPARATOR;

        while (true) {
            if (GraphicsEnvironment.isHeadless()) {
                if (initialValue == null) {
                    selectedOption = showOptionDialogForStreams(
                        HEADLESS_INPUT_STREAM,
                        HEADLESS_PRINT_STREAM,
                        hintString + message.toString(),
                        optionValues,
                        optionKeys,
                        null,
                        false,
                        isCancelable
                    );
                } else {
                    selectedOption = showOptionDialogForStreams(
                        HEADLESS_INPUT_STREAM,
                        HEADLESS_PRINT_STREAM,
                        hintString + message.toString(),
                        optionValues,
                        optionKeys,
                        (initialValue) ? 0 : 1,
                        false,
                        isCancelable
                    );
                }
            } else {
                selectedOption = JOptionPane.showOptionDialog(
                    parentComponent,
                    hintString + message.toString(),
                    title,
                    JOptionPane.DEFAULT_OPTION,
                    messageType,
                    icon,
                    optionObjects,
                    (initialValue == null)
                        ? null
                        : initialValue ? optionObjects[0] : optionObjects[1]
                );
            }

            if (selectedOption == 0) {
                return true;
            } else if (selectedOption == 1) {
                return false;
            } else {
                // Any result other than 0 or 1 (closed window, cancel button, -1 from streams)
                // counts as cancel when allowed. Otherwise the user is asked again with a reminder
                // hint.
                if (isCancelable) {
                    // Window closed, cancel option chosen or unknown key entered

                    if (isCancelThrowingException) {
                        throw new CancelationException("Canceled by user.");
                      }
                    return null;
                } else {
                    hintString = "Please enter a value." + HINT_SEPARATOR;
                }
            }
        }
    }

    /**
     * Displays a dialog to select from an index list of values.
     * The message may be formatted as if presented on the command line,
     * if the system is headless.
     *
     * The values are identified and accessible either by its index position or
     * one of its selection key values (e.g. char values). If cancelable, a
     * <i>cancel</i> option is added at the display end (without a selectable
     * key value).
     */
    public static Integer showOptionDialog(
            Component parentComponent,
            Object message,
            String title,
            int messageType,
            Icon icon,
            String[] optionValues,
            char[][] optionKeys,
            Integer initialValue,
            boolean isCancelable,
            boolean isCancelThrowingException
    )
            throws CancelationException, IOException
    {
        return showOptionDialog(
            parentComponent,
            message,
            null,
            title,
            messageType,
            icon,
            optionValues,
            optionKeys,
            initialValue,
            isCancelable,
            isCancelThrowingException
        );
    }

    /**
     * Displays a dialog to select from an index list of values.
     * The message may be formatted as if presented on the command line,
     * if the system is headless.
     *
     * The values are identified and accessible either by its index position or
     * one of its selection key values (e.g. char values). If cancelable, a
     * <i>cancel</i> option is added at the display end (without a selectable
     * key value).
     */
    public static Integer showOptionDialog(
            Component parentComponent,
            Object message,
            String hint,
            String title,
            int messageType,
            Icon icon,
            String[] optionValues,
            char[][] optionKeys,
            Integer initialValue,
            boolean isCancelable,
            boolean isCancelThrowingException
    )
            throws CancelationException, IOException
    {
        Object[] optionObjects = null;

        int selectedOption;

        if (!GraphicsEnvironment.isHeadless()) {
            if (isCancelable) {
                // Cancel is added as an extra last button, one past the last real option. Its
                // index equals optionValues.length, so the range check below treats it as cancel.
                optionObjects = new Object[optionValues.length + 1];
                for (int i = 0; i < optionValues.length; ++i) {
                    optionObjects[i] = optionValues[i];
                }
                optionObjects[optionValues.length] = UIManager.getString("OptionPane.cancelButtonText");
            } else {
                optionObjects = new Object[optionValues.length];
                for (int i = 0; i < optionValues.length; ++i) {
                    optionObjects[i] = optionValues[i];
                }
            }
        }

        String hintString = (hint == null) ? "" : hint + HINT_SEPARATOR;

        while (true) {
            if (GraphicsEnvironment.isHeadless()) {
                if (initialValue == null) {
                    selectedOption = showOptionDialogForStreams(
                        HEADLESS_INPUT_STREAM,
                        HEADLESS_PRINT_STREAM,
                        hintString + message.toString(),
                        optionValues,
                        optionKeys,
                        null,
                        false,
                        isCancelable
                    );
                } else {
                    selectedOption = showOptionDialogForStreams(
                        HEADLESS_INPUT_STREAM,
                        HEADLESS_PRINT_STREAM,
                        hintString + message.toString(),
                        optionValues,
                        optionKeys,
                        initialValue,
                        false,
                        isCancelable
                    );
                }
            } else {
                selectedOption = JOptionPane.showOptionDialog(
                    parentComponent,
                    hintString + message.toString(),
                    title,
                    JOptionPane.DEFAULT_OPTION,
                    messageType,
                    icon,
                    optionObjects,
                    (initialValue == null) ? null : optionObjects[initialValue]
                );
            }

            // Only indices of real options are returned. The added cancel button, a closed window
            // (-1) and unknown stream input all fall through.
            if ((selectedOption >= 0) && (selectedOption < optionValues.length)) {
                return new Integer(selectedOption);
            }
            else if (isCancelable) {
                // Window closed, cancel option chosen or unknown key entered

                if (isCancelThrowingException) {
                    throw new CancelationException("Canceled by user.");
                  }
                return null;
            } else {
                hintString = "Please enter a value." + HINT_SEPARATOR;
            }
        }
    }

    /**
     * Displays a dialog to select from an index list of value strings.
     * The message may be formatted as if presented on the command line,
     * if the system is headless.
     *
     * The selection keys are automatically generated: the first letters or
     * digits of the values if they are distinct, otherwise '0'-'9' (for less
     * or equal 10 options) or 'a'-'z' (for less or equal 26 options). More
     * options are not supported.
     */
    public static Integer showOptionDialog(
            Component parentComponent,
            Object message,
            String title,
            int messageType,
            Icon icon,
            String[] optionValues,
            Integer initialValue,
            boolean isCancelable,
            boolean isCancelThrowingException
    )
            throws CancelationException, IOException
    {
        return showOptionDialog(
            parentComponent,
            message,
            null,
            title,
            messageType,
            icon,
            optionValues,
            initialValue,
            isCancelable,
            isCancelThrowingException
        );
    }

    /**
     * Displays a dialog to select from an index list of value strings.
     * The message may be formatted as if presented on the command line,
     * if the system is headless.
     *
     * The selection keys are automatically generated: the first letters or
     * digits of the values if they are distinct, otherwise '0'-'9' (for less
     * or equal 10 options) or 'a'-'z' (for less or equal 26 options). More
     * options are not supported.
     */
    public static Integer showOptionDialog(
            Component parentComponent,
            Object message,
            String hint,
            String title,
            int messageType,
            Icon icon,
            String[] optionValues,
            Integer initialValue,
            boolean isCancelable,
            boolean isCancelThrowingException
    )
            throws CancelationException, IOException
    {
        int optionValuesLength = optionValues.length;
        String candidate;
        String[] keyCandidatesArray = new String[optionValuesLength];
        TreeSet<String> keyCandidatesSet = new TreeSet<String>();

        int i;

        // Stops at the first value that gives no usable key: null, empty, blank, not starting with
        // an ASCII letter or digit, or starting with a repeated letter. The set then stays smaller
        // than the option count, and the fallback keys below are used.
        for (i = 0; i < optionValuesLength; ++i) {
            candidate = optionValues[i];
            if (
                (candidate == null)
                || candidate.isEmpty()
            ) {
                break;
            }
            candidate = candidate.trim();
            if (candidate.length() < 1) {
                break;
            }
            // Keys ignore case. Both cases are accepted later, so "Apple" and "avocado" collide on
            // 'a'.
            candidate = candidate.substring(0, 1).toLowerCase();
            if (
                !candidate.matches("[a-z1-90]")
                || keyCandidatesSet.contains(candidate)
            ) {
                break;
            } else {
                keyCandidatesSet.add(candidate);
                keyCandidatesArray[i] = candidate;
            }
        }

        char[][] optionKeys;

        // The first-letter keys are used only if every option gave a distinct one. For example,
        // {"Save", "Quit"} gives keys s/S and q/Q.
        if (keyCandidatesSet.size() == optionValuesLength) {
            // Use the first characters of the option values as keys
            optionKeys = new char[optionValuesLength][2];
            for (i = 0; i < optionValuesLength; ++i) {
                optionKeys[i][0] = keyCandidatesArray[i].charAt(0);
                optionKeys[i][1] = Character.toUpperCase(optionKeys[i][0]);
            }
        } else if (optionValuesLength <= 10) {
            // Create list of digit option keys
            optionKeys = new char[optionValuesLength][];
            for (i = 0; i < optionValuesLength; ++i) {
                optionKeys[i] = Integer.toString(i).toCharArray();
            }
        } else if (optionValuesLength <= 26) {
            // Create alphabet option keys
            optionKeys = new char[optionValuesLength][2];
            for (i = 0; i < optionValuesLength; ++i) {
                optionKeys[i][0] = (char) ('a' + i);
                optionKeys[i][1] = Character.toUpperCase(optionKeys[i][0]);
            }
        } else {
            // Beyond 26 options there is no single-letter key left for each option, so the dialog
            // refuses.
            throw new UnsupportedOperationException("Not implemented for more than 26 option values.");
        }

        return showOptionDialog(
            parentComponent,
            message,
            hint,
            title,
            messageType,
            icon,
            optionValues,
            optionKeys,
            initialValue,
            isCancelable,
            isCancelThrowingException
        );
    }

    /**
     * Shows long text: printed as is on the console, or in a modal read-only scrolling window that
     * blocks until closed.
     */
    public static void showText(String text) {
        if (GraphicsEnvironment.isHeadless()) {
            HEADLESS_PRINT_STREAM.println(text);
        } else {
            JTextArea textArea = new JTextArea(40, 80);
            textArea.setEditable(false);
            textArea.setText(text);

            JScrollPane scrollPane = new JScrollPane(textArea);

            // Modal with no owner frame, so setVisible blocks the caller until the window is
            // closed.
            JDialog dialog = new JDialog((Frame) null, /* modal */ true);
            dialog.add(scrollPane);
            // The dialog is released on close, so repeated calls do not keep old windows.
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            dialog.pack();
            dialog.setVisible(true);
        }
    }

}
