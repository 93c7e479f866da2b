// Stand-in for the platform's prompt exception: the base of the prompt framework's checked exceptions.
package com.ralnoro.prompts;

public class PromptException extends Exception
{
	public PromptException()
	{
	}

	public PromptException(String message)
	{
		super(message);
	}

	public PromptException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
