package com.dordatec.ozvision.model;

/**
 * This interface represents all the models in the network layer.<br>
 * Every model in the application (which is updated by the OSN server) needs to implement that interface.<br>
 * 
 * 
 */
public interface Model {

}
