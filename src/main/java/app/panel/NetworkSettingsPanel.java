/*
 * Builds a network setup screen with four framed sections and an Apply button. The LAN section has
 * a choice widget and IP, subnet and gateway inputs. The WiFi client section has two columns:
 * choices, key and SSID in one, and IP, subnet and gateway in the other. The access-point section
 * has a choice, SSID, key and channel, and there is a separate console name box. layout places
 * every widget from LayoutMetrics and the panel size, and stores each section's frame in a RectF
 * that draw fills before the widgets are painted. NetworkSettingsListener drives setWifiMode and
 * setLanMode, which change what is visible and how long the WiFi key may be. The panel also serves
 * as a StringFilter for dotted IPv4 text.
 */
package app.panel;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.listener.StringFilter;
import app.mixer.surface2.ChoiceWidget;
import app.mixer.surface2.TextInputWidget;
import app.mixer.surface2.TextLabel;
import app.widget.TouchWidget;
import ui.paint.Palette;
import ui.surface.IndexedButton;
import ui.surface.LayoutMetrics;

import com.valtanix.xair.core.surface.backend.BaseSurface;

public class NetworkSettingsPanel extends SurfaceComponent implements StringFilter {
	/**
	 * These section frames are all zero until layout fills them; draw paints them under the
	 * widgets.
	 */
	public RectF lanBounds = new RectF();
	public RectF wifiBounds = new RectF();
	public RectF apBounds = new RectF();
	public RectF consoleBounds = new RectF();
	public TextLabel channelLabel;
	public TextLabel keyLabel;
	public TextLabel lanLabel;
	public TextLabel apSsidLabel;
	public TextLabel apKeyLabel;
	public TextLabel wifiLabel;
	public TextLabel apLabel;
	public TextLabel lanIpLabel;
	public TextLabel lanSubnetLabel;
	public TextLabel lanGatewayLabel;
	public TextLabel ssidLabel;
	public TextLabel wifiIpLabel;
	public TextLabel wifiSubnetLabel;
	public TextLabel wifiGatewayLabel;
	public TextInputWidget apKeyInput;
	public TextInputWidget apSsidInput;
	public ChoiceWidget lanIpField;
	public ChoiceWidget wifiSsidField;
	public ChoiceWidget wifiIpField;
	public ChoiceWidget apKeyField;
	public ChoiceWidget channelField;
	public TextInputWidget lanIpInput;
	public TextInputWidget lanSubnetInput;
	public TextInputWidget lanGatewayInput;
	public TextInputWidget wifiKeyInput;
	public TextInputWidget wifiSsidInput;
	public TextInputWidget wifiIpInput;
	public TextInputWidget wifiSubnetInput;
	public TextInputWidget wifiGatewayInput;
	public IndexedButton applyButton;
	public TextInputWidget consoleNameInput;
	public TextLabel consoleNameLabel;

	// accepts a dotted IPv4 address with four parts in 0..255
	@Override
	public boolean accepts(String ip) {
		String[] parts = ip.split("\\.");
		if (parts.length != 4) return false;
		for (String pa : parts) {
			int value;
			try {
				value = Integer.valueOf(pa);
			} catch (NumberFormatException e) {
				return false;
			}
			if (value > 255) return false;
			if (value < 0) return false;
		}
		return true;
	}

	@Override
	public void draw(Canvas c) {
		// The panel background goes down first, then the four section frames, so every widget
		// drawn afterwards lies on top. The c_ assignments all refer to the same canvas.
		c.drawRect(0, 0, width2, height2, Palette.sparePaint09);
		Canvas c_ = c;
		c_.drawRect(this.lanBounds, Palette.sparePaint10);
		c_ = c;
		c_.drawRect(this.wifiBounds, Palette.sparePaint10);
		c_ = c;
		c_.drawRect(this.apBounds, Palette.sparePaint10);
		c = c_;
		c.drawRect(this.consoleBounds, Palette.sparePaint10);
		this.lanIpField.render(c);
		this.lanLabel.render(c);
		this.lanIpLabel.render(c);
		this.lanIpInput.render(c);
		this.lanSubnetLabel.render(c);
		this.lanSubnetInput.render(c);
		this.lanGatewayLabel.render(c);
		this.lanGatewayInput.render(c);
		this.keyLabel.render(c);
		this.wifiKeyInput.render(c);
		this.ssidLabel.render(c);
		this.wifiSsidInput.render(c);
		this.wifiIpField.render(c);
		this.wifiSsidField.render(c);
		this.wifiLabel.render(c);
		this.wifiIpLabel.render(c);
		this.wifiIpInput.render(c);
		this.wifiSubnetLabel.render(c);
		this.wifiSubnetInput.render(c);
		this.wifiGatewayLabel.render(c);
		this.wifiGatewayInput.render(c);
		this.apLabel.render(c);
		this.apSsidLabel.render(c);
		this.apKeyLabel.render(c);
		this.channelLabel.render(c);
		this.apKeyField.render(c);
		this.channelField.render(c);
		this.apKeyInput.render(c);
		this.apSsidInput.render(c);
		this.consoleNameLabel.render(c);
		this.consoleNameInput.render(c);
		this.applyButton.render(c);
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		this.lanIpField.handleTouch(event);
		this.lanIpInput.handleTouch(event);
		this.lanSubnetInput.handleTouch(event);
		this.lanGatewayInput.handleTouch(event);
		this.wifiSsidInput.handleTouch(event);
		this.wifiKeyInput.handleTouch(event);
		this.wifiSsidField.handleTouch(event);
		this.wifiIpInput.handleTouch(event);
		this.wifiSubnetInput.handleTouch(event);
		this.wifiGatewayInput.handleTouch(event);
		this.wifiIpField.handleTouch(event);
		this.apKeyField.handleTouch(event);
		this.channelField.handleTouch(event);
		this.apKeyInput.handleTouch(event);
		this.apSsidInput.handleTouch(event);
		this.consoleNameInput.handleTouch(event);
		this.applyButton.handleTouch(event);
		return true;
	}

	@Override
	public void layout() {
		float off = LayoutMetrics.spacing;
		// The columns are 1.8 cells wide and the rows half a cell tall. For example, cellWidth=100
		// and cellHeight=60 give w=180 and h=30.
		float w = LayoutMetrics.cellWidth * 1.8f;
		float h = LayoutMetrics.cellHeight * 0.5f;
		// With width2=1200 and spacing=10, offX=(1200-720-10)/4=117.5. The LAN frame then runs
		// from 107.5 to 307.5, one spacing outside the widgets.
		float offX = (this.width2 - w * 4.0f - off) / 4.0f;
		RectF lanRect = this.lanBounds;
		lanRect.top = off;
		lanRect.left = offX - off;
		float lanRight = offX + w;
		lanRect.right = lanRight + off;
		// LAN column, one row per widget
		this.lanLabel.setBounds(offX, off, w, h);
		// Rows repeat every rowStep from the top spacing. With h=30 and spacing=10 they fall at
		// 10, 50, 90 and so on up to row7=290. That gives lanBottom=320 and a frame bottom of 330.
		float rowStep = h + off;
		float row1 = off + rowStep;
		this.lanIpField.setBounds(offX, row1, w, h);
		float row2 = row1 + rowStep;
		this.lanIpLabel.setBounds(offX, row2, w, h);
		float row3 = row2 + rowStep;
		this.lanIpInput.setBounds(offX, row3, w, h);
		float row4 = row3 + rowStep;
		this.lanSubnetLabel.setBounds(offX, row4, w, h);
		float row5 = row4 + rowStep;
		this.lanSubnetInput.setBounds(offX, row5, w, h);
		float row6 = row5 + rowStep;
		this.lanGatewayLabel.setBounds(offX, row6, w, h);
		float row7 = row6 + rowStep;
		this.lanGatewayInput.setBounds(offX, row7, w, h);
		float lanBottom = row7 + h;
		float spacing = LayoutMetrics.spacing;
		this.lanBounds.bottom = lanBottom + spacing;
		// WiFi client section, first column
		float wifiX = this.lanGatewayInput.width + offX + offX;
		RectF wifiRect = this.wifiBounds;
		wifiRect.left = wifiX - spacing;
		wifiRect.top = off;
		this.wifiLabel.setBounds(wifiX, off, w, h);
		this.wifiSsidField.setBounds(wifiX, row1, w, h);
		// The IP choice takes the height just given to the SSID choice, which is h.
		this.wifiIpField.setBounds(wifiX, row2, w, this.wifiSsidField.height);
		this.keyLabel.setBounds(wifiX, row3, w, h);
		this.wifiKeyInput.setBounds(wifiX, row4, w, h);
		this.ssidLabel.setBounds(wifiX, row5, w, h);
		this.wifiSsidInput.setBounds(wifiX, row6, w, h);
		// WiFi client section, second column
		float wifiX2 = 4.0f * off + w + wifiX;
		float top = this.wifiBounds.top;
		this.wifiIpLabel.setBounds(wifiX2, top, w, h);
		float wifiRow1 = top + rowStep;
		this.wifiIpInput.setBounds(wifiX2, wifiRow1, w, h);
		float wifiRow2 = wifiRow1 + rowStep;
		this.wifiSubnetLabel.setBounds(wifiX2, wifiRow2, w, h);
		float wifiRow3 = wifiRow2 + rowStep;
		this.wifiSubnetInput.setBounds(wifiX2, wifiRow3, w, h);
		float wifiRow4 = wifiRow3 + rowStep;
		this.wifiGatewayLabel.setBounds(wifiX2, wifiRow4, w, h);
		// The step uses the gateway label's actual height instead of h; it matches rowStep when
		// that height is h.
		float wifiRow5 = this.wifiGatewayLabel.height + off + wifiRow4;
		this.wifiGatewayInput.setBounds(wifiX2, wifiRow5, w, h);
		RectF wifiRect2 = this.wifiBounds;
		TouchWidget ssidInput = this.wifiSsidInput;
		// The WiFi frame's bottom follows the SSID input in the first column, while its right edge
		// follows the second column.
		float wifiBottom = ssidInput.originY + ssidInput.height;
		float spacing2 = LayoutMetrics.spacing;
		wifiRect2.bottom = wifiBottom + spacing2;
		wifiRect2.right = wifiX2 + w + spacing2;
		// access point section
		float apX = wifiX2 + lanRight;
		RectF apRect = this.apBounds;
		apRect.left = apX - spacing2;
		apRect.top = off;
		this.apLabel.setBounds(apX, off, w, h);
		this.apKeyField.setBounds(apX, row1, w, h);
		this.apSsidLabel.setBounds(apX, row2, w, h);
		this.apSsidInput.setBounds(apX, row3, w, h);
		this.apKeyLabel.setBounds(apX, row4, w, h);
		this.apKeyInput.setBounds(apX, row5, w, h);
		this.channelLabel.setBounds(apX, row6, w, h);
		this.channelField.setBounds(apX, row7, w, h);
		RectF apRect2 = this.apBounds;
		float spacing3 = LayoutMetrics.spacing;
		// The access point has eight rows like LAN, so its frame bottom is set from lanBottom.
		apRect2.bottom = lanBottom + spacing3;
		apRect2.right = apX + w + spacing3;
		float applyX = this.wifiBounds.left;
		TouchWidget gatewayInput = this.lanGatewayInput;
		// The Apply button lines up with the WiFi frame's left edge, two spacings under the LAN
		// gateway input. In the example that is 290+30+20=340.
		float applyY = off * 2.0f + (gatewayInput.originY + gatewayInput.height);
		this.applyButton.setBounds(applyX, applyY, LayoutMetrics.cellWidth, LayoutMetrics.cellHeight);
		// console name section below the LAN section
		RectF lanRect2 = this.lanBounds;
		float lanLeft = lanRect2.left;
		float spacing4 = LayoutMetrics.spacing;
		float consoleX = lanLeft + spacing4;
		// The console label sits three spacings below the LAN frame, and its input sits one
		// rowStep lower. In the example these are 360 and 400.
		float consoleY = spacing4 * 3.0f + lanRect2.bottom;
		this.consoleNameLabel.setBounds(consoleX, consoleY, w, h);
		this.consoleNameInput.setBounds(consoleX, consoleY + rowStep, w, h);
		RectF consoleRect = this.consoleBounds;
		TouchWidget label = this.consoleNameLabel;
		float labelX = label.originX;
		float spacing5 = LayoutMetrics.spacing;
		consoleRect.left = labelX - spacing5;
		TouchWidget input = this.consoleNameInput;
		// The right edge uses the label's x plus the input's width, and each edge of the frame is
		// one spacing outside the two widgets.
		consoleRect.right = labelX + input.width + spacing5;
		consoleRect.top = label.originY - spacing5;
		consoleRect.bottom = input.originY + input.height + spacing5;
	}

	@Override
	public void update() {
		this.consoleNameInput.update();
		this.lanIpInput.update();
		this.lanSubnetInput.update();
		this.lanGatewayInput.update();
		// For lanIpField, wifiSsidField, wifiIpField and apKeyField the binding's listeners are
		// cleared before the widget is updated. channelField is updated without that step.
		this.lanIpField.binding.clearListeners();
		this.lanIpField.update();
		this.wifiIpInput.update();
		this.wifiSubnetInput.update();
		this.wifiGatewayInput.update();
		this.wifiSsidInput.update();
		this.wifiKeyInput.update();
		this.wifiSsidField.binding.clearListeners();
		this.wifiSsidField.update();
		this.wifiIpField.binding.clearListeners();
		this.wifiIpField.update();
		this.apKeyField.binding.clearListeners();
		this.apKeyField.update();
		this.channelField.update();
		this.apKeyInput.update();
		this.apSsidInput.update();
	}

	/**
	 * A value of 0 hides the key label and input. A value of 1 caps the key at 5 characters, and
	 * any other value caps it at 13, so 2 shows the key with a 13-character limit.
	 */
	public final void setWifiMode(int val) {
		boolean visible = val != 0;
		this.wifiKeyInput.setVisible(visible);
		this.keyLabel.setVisible(visible);
		if (val != 1) {
			this.wifiKeyInput.maxLength = 13;
		}
		else {
			this.wifiKeyInput.maxLength = 5;
		}
	}

	/**
	 * The LAN IP, subnet and gateway rows show only for a value of 0, the opposite of how
	 * setWifiMode treats 0.
	 */
	public final void setLanMode(int val) {
		boolean visible = val == 0;
		this.lanIpLabel.setVisible(visible);
		this.lanIpInput.setVisible(visible);
		this.lanSubnetLabel.setVisible(visible);
		this.lanSubnetInput.setVisible(visible);
		this.lanGatewayLabel.setVisible(visible);
		this.lanGatewayInput.setVisible(visible);
	}

	/**
	 * The constructor creates every label, input and choice. Only some inputs get length caps: LAN
	 * IP 15, the two SSIDs 32 and console name 24. The console name widgets are built on the
	 * inherited surface2 field rather than the surface argument.
	 */
	public NetworkSettingsPanel(BaseSurface surface) {
		super(surface);
		TextLabel textLabel = new TextLabel(surface, "Lan");
		this.lanLabel = textLabel;
		textLabel = new TextLabel(surface, "IP");
		this.lanIpLabel = textLabel;
		textLabel = new TextLabel(surface, "Subnet");
		this.lanSubnetLabel = textLabel;
		textLabel = new TextLabel(surface, "Gateway");
		this.lanGatewayLabel = textLabel;
		ChoiceWidget choiceWidget = new ChoiceWidget(surface);
		this.lanIpField = choiceWidget;
		TextInputWidget inputWidget = new TextInputWidget(surface, "Lan IP");
		this.lanIpInput = inputWidget;
		// 15 characters fits the longest address accepts allows, such as 255.255.255.255.
		this.lanIpInput.maxLength = 15;
		inputWidget = new TextInputWidget(surface, "Lan Subnet");
		this.lanSubnetInput = inputWidget;
		inputWidget = new TextInputWidget(surface, "Lan Gateway");
		this.lanGatewayInput = inputWidget;
		textLabel = new TextLabel(surface, "WiFi-Client");
		this.wifiLabel = textLabel;
		textLabel = new TextLabel(surface, "IP");
		this.wifiIpLabel = textLabel;
		textLabel = new TextLabel(surface, "Subnet");
		this.wifiSubnetLabel = textLabel;
		textLabel = new TextLabel(surface, "Gateway");
		this.wifiGatewayLabel = textLabel;
		textLabel = new TextLabel(surface, "Key");
		this.keyLabel = textLabel;
		textLabel = new TextLabel(surface, "SSID");
		this.ssidLabel = textLabel;
		inputWidget = new TextInputWidget(surface, "WiFi-Client Key");
		this.wifiKeyInput = inputWidget;
		inputWidget = new TextInputWidget(surface, "WiFi-Client SSID");
		this.wifiSsidInput = inputWidget;
		this.wifiSsidInput.maxLength = 32;
		choiceWidget = new ChoiceWidget(surface);
		this.wifiIpField = choiceWidget;
		ChoiceWidget choiceWidget2 = new ChoiceWidget(surface);
		this.wifiSsidField = choiceWidget2;
		inputWidget = new TextInputWidget(surface, "WiFi-Client IP");
		this.wifiIpInput = inputWidget;
		inputWidget = new TextInputWidget(surface, "WiFi-Client Subnet");
		this.wifiSubnetInput = inputWidget;
		inputWidget = new TextInputWidget(surface, "WiFi-Client Gateway");
		this.wifiGatewayInput = inputWidget;
		textLabel = new TextLabel(surface, "Accesspoint");
		this.apLabel = textLabel;
		textLabel = new TextLabel(surface, "SSID");
		this.apSsidLabel = textLabel;
		textLabel = new TextLabel(surface, "Key");
		this.apKeyLabel = textLabel;
		textLabel = new TextLabel(surface, "Channel");
		this.channelLabel = textLabel;
		choiceWidget = new ChoiceWidget(surface);
		this.apKeyField = choiceWidget;
		choiceWidget2 = new ChoiceWidget(surface);
		this.channelField = choiceWidget2;
		// The access-point key input gets the shared AcceptAllValidator as its valueListener, and
		// its accepts returns true for every string.
		AcceptAllValidator acceptAll = AcceptAllValidator.instance;
		TextInputWidget apKeyWidget = new TextInputWidget(surface, "AP Key");
		apKeyWidget.valueListener = acceptAll;
		this.apKeyInput = apKeyWidget;
		inputWidget = new TextInputWidget(surface, "AP SSID");
		this.apSsidInput = inputWidget;
		this.apSsidInput.maxLength = 32;
		inputWidget = new TextInputWidget(this.surface2, "Console Name");
		this.consoleNameInput = inputWidget;
		this.consoleNameInput.maxLength = 24;
		textLabel = new TextLabel(this.surface2, "Console Name");
		this.consoleNameLabel = textLabel;
		// The Apply button is given index -1 and no listener here.
		IndexedButton applyButton = new IndexedButton(surface, "Apply", -1);
		this.applyButton = applyButton;
	}
}
