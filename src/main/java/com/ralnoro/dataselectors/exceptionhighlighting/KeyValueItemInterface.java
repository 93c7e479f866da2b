package com.ralnoro.dataselectors.exceptionhighlighting;

public interface KeyValueItemInterface
{
}
