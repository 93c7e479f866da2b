package com.ralnoro.analytics.eminer.midtier.services.xml;

import java.util.List;

/**
 * Describes one project property and the rules used to check a value for it.
 */
public class ProjectProperties {
    private String name;
    private Integer max;
    private Integer min;
    private boolean nullable;
    private List<String> acceptableStrings;
    private String defaultValue;
    private boolean defaultIsCPUCount;

    /**
     * Validates the value passed in on the following rules:
     *  <ol><li>nullable: means that it is okay if no value is set.</li>
     *      <li>max and/or min: looks at value as an Integer, returns error if out of range.</li>
     *      <li>acceptableStrings: makes sure the value is contained within this list.</li>
     *  </ol>
     *
     * @param value
     *            the value to test
     * @return a String representation of the error if the value is not valid, or an empty String is it is valid.
     */
    public String validate(final String value) {
        // Blank or whitespace-only values count as empty.
        if (value == null || value.trim().length() < 1) {
            if (!nullable) {
                return name + ": cannot be empty\n";
            } else {
                return "";
            }
        }

        // A value that parses as an int is checked only against min and max, never against
        // acceptableStrings; for example with min 1, "0" yields "name: cannot be less than 1".
        Integer intValue = getInt(value);
        if (intValue != null) {
            if (min != null && intValue < min) {
                return name + ": cannot be less than " + min + "\n";
            }
            if (max != null && intValue > max) {
                return name + ": cannot be greater than " + max + "\n";
            }
        } else if (acceptableStrings != null && acceptableStrings.contains(value)) {
            return "";
        } else {
            // Example with list [a, b]: "name: possible values include: a b \n".
            final StringBuilder possibleValues = new StringBuilder();
            possibleValues.append(name).append(": possible values include: ");
            if (acceptableStrings != null) {
                for (String possibleValue : acceptableStrings) {
                    possibleValues.append(possibleValue).append(" ");
                }
            }
            return possibleValues.append("\n").toString();
        }

        return "";
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public boolean defaultIsCPUCount() {
        return defaultIsCPUCount;
    }

    public void setDefaultIsCPUCount(final boolean defaultIsCPUCount) {
        this.defaultIsCPUCount = defaultIsCPUCount;
    }

    private Integer getInt(final String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(final Integer max) {
        this.max = max;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(final Integer min) {
        this.min = min;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(final boolean nullable) {
        this.nullable = nullable;
    }

    public List<String> getAcceptableStrings() {
        return acceptableStrings;
    }

    public void setAcceptableStrings(final List<String> acceptableStrings) {
        this.acceptableStrings = acceptableStrings;
    }

    public String getDefaultValue() {
        // When set, the stored default is ignored and the processor count of the running JVM is
        // returned, e.g. "8".
        if (defaultIsCPUCount) {
            return Integer.toString(Runtime.getRuntime().availableProcessors());
        } else {
            return defaultValue;
        }
    }

    public void setDefaultValue(final String defaultValue) {
        this.defaultValue = defaultValue;
    }

}
