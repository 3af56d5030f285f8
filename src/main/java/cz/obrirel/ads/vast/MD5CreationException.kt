/*
 * Exception type with no-argument, message and wrapped-exception constructors.
 */
package cz.obrirel.ads.vast

class MD5CreationException : Exception {
    constructor() : super()
    constructor( message : String ) : super (message)
    constructor( exception : Exception ) : super( exception )
}
