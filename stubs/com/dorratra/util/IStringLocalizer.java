// Stand-in for the monitoring agent's localizer of messages; nothing of it is called.
package com.dorratra.util;

public interface IStringLocalizer {
}
