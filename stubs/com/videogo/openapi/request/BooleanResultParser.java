// Stands in for the camera SDK's base of parsers whose result is a Boolean
package com.videogo.openapi.request;

public abstract class BooleanResultParser extends ResponseParser {
}
