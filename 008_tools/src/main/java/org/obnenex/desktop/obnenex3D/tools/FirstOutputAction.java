package org.obnenex.desktop.obnenex3D.tools;

import org.obnenex.common.gui.InputHandler;
import org.obnenex.common.kernel.Kernel;
import org.obnenex.common.kernel.geos.GeoElement;
import org.obnenex.common.kernel.geos.GeoNumberValue;
import org.obnenex.common.kernel.kernelND.GeoPointND;
import org.obnenex.desktop.gui.dialog.NumberInputDialog;
import org.obnenex.desktop.main.AppD;

/**
 * Input dialog whose output is built by the evaluator's first operation from
 * two models and the entered number.
 */
public class FirstOutputAction extends NumberInputDialog {
	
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
	public FirstOutputAction(AppD app, String label,
			InputHandler inputHandler, GeoPointND firstModel, GeoPointND secondModel, Kernel kernel) {
		super(app, label, inputHandler, kernel);
		
		this.firstModel = firstModel;
		this.secondModel = secondModel;
	}
	
    @Override
    protected GeoElement createOutput(GeoNumberValue location) {
	    // The first argument is passed as null and only element 0 of the returned array becomes
	    // the dialog's output.
	    return Evaluator.getInstance().evaluateFirst(null, firstModel, secondModel, location)[0];
    }
	
}
