/*
 * Wraps a single public, mutable string value.
 */
package unnamed;

public final class NamedValue
{

    public String value;

    public NamedValue(String name, String value)
    {
        this.value = value;
    }
}
