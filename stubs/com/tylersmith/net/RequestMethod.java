// Stand-in for the unpublished com.tylersmith.net REST helper (not served by any registry):
// only the members the app calls, written from its callers.
package com.tylersmith.net;

public enum RequestMethod {
    GET, POST
}
