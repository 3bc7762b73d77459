package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ksoap2's SoapObject: a named element in a namespace with an ordered list of named
 * properties (names may repeat). In a request each property is written as a child element; in a
 * reply each child element becomes one, holding a SoapObject when it has child elements itself
 * and a SoapPrimitive otherwise.
 */
public class SoapObject
{
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name)
    {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace()
    {
        return namespace;
    }

    public String getName()
    {
        return name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo)
    {
        properties.add(propertyInfo);
        return this;
    }

    public SoapObject addProperty(String name, Object value)
    {
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName(name);
        propertyInfo.setValue(value);
        return addProperty(propertyInfo);
    }

    /**
     * Adds soapObject as a property named after its element.
     */
    public SoapObject addSoapObject(SoapObject soapObject)
    {
        return addProperty(soapObject.getName(), soapObject);
    }

    public int getPropertyCount()
    {
        return properties.size();
    }

    public Object getProperty(int index)
    {
        return properties.get(index).value;
    }

    /**
     * The first property of that name; throws RuntimeException when there is none.
     */
    public Object getProperty(String name)
    {
        for (PropertyInfo propertyInfo : properties)
        {
            if (name.equals(propertyInfo.name))
                return propertyInfo.value;
        }
        throw new RuntimeException("illegal property: " + name);
    }

    public boolean hasProperty(String name)
    {
        for (PropertyInfo propertyInfo : properties)
        {
            if (name.equals(propertyInfo.name))
                return true;
        }
        return false;
    }

    /**
     * Like getProperty(String), but a property holding child elements gives an empty primitive.
     */
    public Object getPrimitiveProperty(String name)
    {
        Object value = getProperty(name);
        if (value instanceof SoapObject)
            return new SoapPrimitive("");
        return value;
    }

    public String getPropertyAsString(String name)
    {
        return String.valueOf(getProperty(name));
    }

    public String getPrimitivePropertyAsString(String name)
    {
        return String.valueOf(getPrimitiveProperty(name));
    }

    /**
     * Copies the name, value and type of the property at index into propertyInfo.
     */
    public void getPropertyInfo(int index, PropertyInfo propertyInfo)
    {
        PropertyInfo source = properties.get(index);
        propertyInfo.name = source.name;
        propertyInfo.value = source.value;
        propertyInfo.type = source.type;
    }

    @Override
    public String toString()
    {
        StringBuilder text = new StringBuilder(name).append('{');
        for (PropertyInfo propertyInfo : properties)
            text.append(propertyInfo.name).append('=').append(propertyInfo.value).append("; ");
        return text.append('}').toString();
    }
}
