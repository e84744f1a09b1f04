package prirora.eModule;

import java.util.Formatter;

import prirora.core.simElements.SimElements;
import prirora.core.simElements.interfaces.ISignalElement;
import prirora.core.simElements.interfaces.ISwitchElement;
import prirora.core.simElements.simOR.ORSignalElement;
import prirora.core.simElements.simOR.ORStationElement;
import prirora.core.simElements.simOR.ORSwitchElement;
import prirora.core.simElements.simTD.TDEntryElement;
import prirora.core.simElements.simTD.TDSignalElement;
import prirora.core.simElements.simTD.TDStationElement;
import prirora.core.simElements.simTD.TDSwitchElement;

/**
 * Obsluga <b>Odpowiedzi</b> kontrolera po wykonaniu komend symulatora.
 */
public class EM_Answer {
	/**
	 * Ciag znakow opisujacy zmiany na symulatorze.
	 */
	private Formatter answerCommand = new Formatter();
	/**
	 * Ciag znakow zawierajacych informacje o obiektach, ktorych stany zmieniono za pomoca symulatora.
	 */
	private Formatter answerInfo = new Formatter();
	
	/**
	 * Kasuje aktualne wpisy w odpowiedzial na komendy symulatora.
	 */
	public void clearAnswer() {
		// Formatter has no reset, so fresh instances are the way to drop everything recorded since
		// the last clear.
		answerCommand = new Formatter();
		answerInfo = new Formatter();
	}
	
	/**
	 * Dodaje podana akcje na symulatorze do obiektu odpowiedzi. Metoda sama identyfikuje typ akcji.
	 * @param e Element symulatora, ktory zmienil swoj stan.
	 */
	public void addAction(SimElements e) {
		// These are separate ifs, not else-if, so an element matching several of these types would
		// be recorded once per match. Other SimElements types, stations included, add nothing
		// here; stations go through the overloads that take posAct.
		if (e instanceof TDSignalElement)
			addAction((TDSignalElement) e);
		if (e instanceof TDSwitchElement)
			addAction((TDSwitchElement) e);
		if (e instanceof TDEntryElement)
			addAction((TDEntryElement) e);
		if (e instanceof ORSignalElement)
			addAction((ORSignalElement) e);
		if (e instanceof ORSwitchElement)
			addAction((ORSwitchElement) e);
	}
	/**
	 * Dodaje do obiektu odpowiedzi akcje obslugi peronu przy stacji.
	 * 
	 * @param t Peron stacji
	 * @param posAct Wartosc logiczna, ktora okresla czy wykonano operacje na peronie.
	 *                True - otwarcie drzwi, False - brak akcji
	 */
	public void addAction(TDStationElement t, Boolean posAct) {
		if(t == null) return;
		// posAct is unboxed here, so a null Boolean throws NullPointerException. False records
		// nothing.
		if (posAct) {
			// TD entries use the form "x y code, " with a trailing comma and space; for example,
			// x=3 and y=7 give "3 7 O, ".
			answerCommand.format("%d %d %c, ", t.getSurX(), t.getSurY(), 'O');
			answerInfo.format("%s<%d, %d> (%s), ", t.getName(), t.getSurX(), t.getSurY(), "OPEN");
		}
	}
	/**
	 * Dodaje do obiektu odpowiedzi akcje na sygnale TD.
	 * @param s Sygnal TD ktory zmienil stan.
	 */
	private void addAction(TDSignalElement s) {
		if(s == null) return;
		// Only RED maps to 'C'; every other signal state is reported as 'O' and "GREEN".
		answerCommand.format("%d %d %c, ", s.getSurX(), s.getSurY(), s.getState() == ISignalElement.STATE.RED ? 'C' : 'O');
		answerInfo.format("%s (%s), ", s.getName(), s.getState() == ISignalElement.STATE.RED ? "RED" : "GREEN");
	}
	/**
	 * Dodaje do obiektu odpowiedzi akcje na rozjezdnicy TD.
	 * @param sw Rozjazd TD ktory zmienil stan.
	 */
	private void addAction(TDSwitchElement sw) {
		if(sw == null) return;
		// Only NONE maps to 'C' and "DEF"; every other switch state is reported as 'O' and
		// "SWITCH".
		answerCommand.format("%d %d %c, ", sw.getSurX(), sw.getSurY(), sw.getState() == ISwitchElement.STATE.NONE ? 'C' : 'O');
		answerInfo.format("%s (%s), ", sw.getName(), sw.getState() == ISwitchElement.STATE.NONE ? "DEF" : "SWITCH");
	}
	/**
	 * Dodaje do obiektu odpowiedzi akcje na wjezdzie TD.
	 * @param e Wjazd TD ktory zmienil stan.
	 */
	private void addAction(TDEntryElement e) {
		if(e == null) return;
		answerCommand.format("%d %d %c, ", e.getSurX(), e.getSurY(), e.getState() == TDEntryElement.STATE.DISALLOW ? 'C' : 'O');
		answerInfo.format("%s (%s), ", e.getName(), e.getState() == TDEntryElement.STATE.DISALLOW ? "RED" : "GREEN");
	}
	/**
	 * Dodaje do obiektu odpowiedzi akcje na sygnale OR.
	 * @param s Sygnal OR ktory zmienil stan.
	 */
	private void addAction(ORSignalElement s) {
		if(s == null) return;
		// OR entries use "name:code," with no space, unlike the TD coordinate form.
		answerCommand.format("%s:%c,", s.getName(), s.getState() == ISignalElement.STATE.GREEN ? 'G' : 'R');
		answerInfo.format("%s (%s),", s.getName(), s.getState() == ISignalElement.STATE.GREEN ? "GREEN" : "RED");
	}
	/**
	 * Dodaje do obiektu odpowiedzi akcje na rozjezdnicy OR.
	 * @param s Rozjazd OR ktory zmienil stan.
	 */
	private void addAction(ORSwitchElement s) {
		if(s == null) return;
		answerCommand.format("%s:%c,", s.getName(), s.getState() == ISwitchElement.STATE.NONE ? 'M' : 'S');
		answerInfo.format("%s (%s),", s.getName(), s.getState() == ISwitchElement.STATE.NONE ? "MAIN" : "SIDE");
	}
	
	/**
	 * Dodaje do obiektu odpowiedzi akcje podawania peronu na ORS.
	 * @param s Stacja OR, ktora wydala pozwolenie.
	 * @param posAct Wartosc logiczna, ktora okresla czy wykonano operacje na rozkazniku.
	 *                True - zezwolenie, False - nie wykonano operacji
	 */
	public void addAction(ORStationElement s, Boolean posAct) {
		if(s == null) return;
		
		if (posAct) {
			answerCommand.format("%s:A,", s.getName());
			answerInfo.format("%s (%s), ", s.getName(), "ALLOW");
		}
	}
	/**
	 * Zwraca zapisana odpowiedz zawierajaca opis zmiany stanu symulatora.
	 */
	public String toString() {
		// Returns only the command part; the readable descriptions come from infoToString().
		return answerCommand.toString();
	}
	
	/**
	 * Zwraca zapisane informacje o obiektach, ktorych stanu uegl zmianie pod wplywem komenddy symulatora.
	 */
	public String infoToString() {
		return answerInfo.toString();
	}
}
