// Stand-in for the Facebook SDK's GraphResponse: the stand-in answer carries everything in its
// JSONObject, so this holds nothing.
package com.facebook;

public class GraphResponse {
}
