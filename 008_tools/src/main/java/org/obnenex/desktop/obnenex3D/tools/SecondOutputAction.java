package org.obnenex.desktop.obnenex3D.tools;

import org.obnenex.common.gui.InputHandler;
import org.obnenex.common.kernel.Kernel;
import org.obnenex.common.kernel.geos.GeoElement;
import org.obnenex.common.kernel.geos.GeoNumberValue;
import org.obnenex.common.kernel.kernelND.GeoPointND;
import org.obnenex.desktop.gui.dialog.NumberInputDialog;
import org.obnenex.desktop.main.AppD;

/**
 * Input dialog whose output is built by the evaluator's second operation from
 * two models and the entered number.
 */
public class SecondOutputAction extends NumberInputDialog {

	/**
	 * Set only by the constructor and read each time createOutput runs, so the dialog uses the
	 * points it was opened with.
	 */
	private GeoPointND firstModel;
	private GeoPointND secondModel;
	
	/**
	 * Main constructor.
	 *
	 * @param app the application
	 * @param label the label
	 * @param inputHandler the input handler
	 * @param firstModel first model
	 * @param secondModel second model
	 * @param kernel the kernel
	 */
	public SecondOutputAction(AppD app, String label,
			InputHandler inputHandler, GeoPointND firstModel, GeoPointND secondModel, Kernel kernel) {
		super(app, label, inputHandler, kernel);
		
		this.firstModel = firstModel;
		this.secondModel = secondModel;
	}

    @Override
	protected GeoElement createOutput(GeoNumberValue location) {
	    // Same as the first-output dialog except that evaluateSecond is called. The first argument
	    // is null and only element 0 is returned.
	    return Evaluator.getInstance().evaluateSecond(null, firstModel, secondModel, location)[0];
	}
}
