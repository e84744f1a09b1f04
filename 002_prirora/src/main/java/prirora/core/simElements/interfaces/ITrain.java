package prirora.core.simElements.interfaces;

//Interfaces dla elementów niezależnych
public interface ITrain extends ISimElements{

}
