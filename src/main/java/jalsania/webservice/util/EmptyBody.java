package jalsania.webservice.util;

/**
 * The answer of a call whose body carries nothing the app reads.
 */
public class EmptyBody {
}
