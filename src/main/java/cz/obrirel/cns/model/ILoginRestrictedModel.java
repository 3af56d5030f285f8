package cz.obrirel.cns.model;

/**
 * Content that is shown only to a signed-in user. (A Java interface: implementers override
 * isLoginRestricted(), callers read it as a property.)
 */
public interface ILoginRestrictedModel {
    boolean isLoginRestricted();
}
