/*
 * unwrap places an int in a private wrapper and reads it straight back, so it returns its argument
 * unchanged, e.g. unwrap(5) is 5.
 */
package app.ui.section;

public class IntWrapper {
    private int value;

    private IntWrapper(int value) {
        this.value = value;
    }

    public static int unwrap(int value) {
        IntWrapper intWrapper = new IntWrapper(value);
        return intWrapper.getValue();
    }

    public int getValue(){
        return value;
    }
}
