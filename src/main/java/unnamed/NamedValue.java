package unnamed;

public final class NamedValue
{

    public String value;

    public NamedValue(String s, String s1)
    {
        value = s1;
    }
}
