package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2's PropertyInfo: the name, value and declared type of one SoapObject
 * property. The type is only recorded, as no xsi types go on the wire.
 */
public class PropertyInfo
{
    String name;
    Object value;
    Object type;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    public void setType(Object type)
    {
        this.type = type;
    }
}
