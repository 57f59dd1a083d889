/*
 * A ConditionGroup that also carries an ID and an optional test-target from its element. It can
 * print a diagnostic for a block to a command sender.
 */
package eu.pelrilio.spawns.conditions;

import eu.pelrilio.spawns.helpers.MobHelper;
import eu.pelrilio.spawns.helpers.XmlHelper;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.w3c.dom.Element;

public class TestConditionGroup extends ConditionGroup {
			
	public enum ConfigString {
		TEST_TARGET
	}
	
	public String ID;
	public String TestTarget;
	
	public TestConditionGroup(Element element) throws XPathExpressionException {
		super(element);
		
		// Kept as written in the file; TestConditionsCommand upper-cases the name separately for
		// its map key.
		ID = element.getLocalName();
	    TestTarget = XmlHelper.Attribute(ConfigString.TEST_TARGET,element);		
	}
			
	public void Test(CommandSender sender, ConditionParams params) {				
		Block block = params.Block;
		sender.sendMessage("----------------------------------------");
		sender.sendMessage("Testing " + MobHelper.PrettifyBlock(block));
		
		// Only the block category is reported here, followed by a spider safety check on the same
		// block.
		if(BlockCategory!=null) BlockCategory.TestConditions(sender,params);
		if(MobHelper.IsBlockSafe(block,EntityType.SPIDER)) sender.sendMessage("safe for spiders");
		else sender.sendMessage("unsafe for spiders");
	}

}
