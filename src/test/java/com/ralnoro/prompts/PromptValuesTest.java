/*
 * Checks that a boolean prompt's value store accepts only a Boolean. A text coerced through the
 * prompt's data type is kept and counts as valid. A raw string is refused with an exception that
 * carries the rejected value, and the value set before survives that refusal.
 */
package com.ralnoro.prompts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Locale;

import org.junit.Test;

import com.ralnoro.prompts.definitions.shared.SharedBooleanDefinition;

public class PromptValuesTest {

    @Test
    public void aBooleanPromptTakesABooleanAndRefusesAnythingElseKeepingItsValue() throws Exception {
        SharedBooleanDefinition approved = new SharedBooleanDefinition();
        approved.setPromptName("approved");
        PromptValues values = new PromptValues();

        // The string goes through the prompt type's coercion with a locale first, so what is
        // stored is the coerced value, which the next assertion expects to be Boolean.TRUE.
        values.setPromptValue(approved, approved.getPromptDataType().coerceValue("true", Locale.US));
        assertEquals(Boolean.TRUE, values.getPromptValue(approved));
        assertTrue(values.isPromptValueValid(approved));
        try {
            values.setPromptValue(approved, "maybe");
            fail("a text was taken for a boolean prompt");
        } catch (InvalidPromptValueException expected) {
            assertEquals("maybe", expected.getValue());
        }
        // The refusal must leave the stored value untouched, so the TRUE set before still reads
        // back.
        assertEquals(Boolean.TRUE, values.getPromptValue(approved));
        try {
            // Coercion itself also rejects a text that is not a boolean, and it does so with
            // IllegalArgumentException rather than the prompt value exception.
            approved.getPromptDataType().coerceValue("maybe", Locale.US);
            fail("a text that is no boolean was read as one");
        } catch (IllegalArgumentException expected) {
        }
    }
}
