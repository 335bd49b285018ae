/*
 * Builds and runs the example web application. Spring reads this class for its beans and scans
 * com.altanor, so the library's controllers and adapters load with the example's. The H2
 * DataSource is wrapped in the JdbcTemplate that those adapters autowire. main starts embedded
 * Tomcat on port 8080, with one root context whose dispatcher servlet serves every path.
 */
package com.altanor.example;

import javax.sql.DataSource;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.http.LegacyCookieProcessor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

// A web application as those that use the library: Spring MVC on embedded Tomcat, over an in-memory H2 database
@Configuration
@EnableWebMvc
@ComponentScan("com.altanor")
public class ExampleApplication {
	@Bean
	public DataSource dataSource() {
		// The scripts run in the order given, so schema.sql creates the tables before data.sql
		// fills them.
		return new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).addScripts("schema.sql", "data.sql").build();
	}

	@Bean
	public JdbcTemplate jdbcTemplate(DataSource dataSource) {
		return new JdbcTemplate(dataSource);
	}

	public static void main(String[] args) throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(System.getProperty("java.io.tmpdir"));
		tomcat.setPort(8080);
		// getConnector creates the default connector on the port set above; without it Tomcat
		// would not listen.
		tomcat.getConnector();
		// An empty path makes this the root context; no document base is needed, since every
		// request goes to the dispatcher.
		Context context = tomcat.addContext("", null);
		context.setParentClassLoader(ExampleApplication.class.getClassLoader());
		// the login application keeps JSON in the cookies, which come back quoted: only this processor reads them
		context.setCookieProcessor(new LegacyCookieProcessor());
		AnnotationConfigWebApplicationContext spring = new AnnotationConfigWebApplicationContext();
		// Registering this class makes its @Bean methods and @ComponentScan take effect when the
		// dispatcher starts the context.
		spring.register(ExampleApplication.class);
		Tomcat.addServlet(context, "dispatcher", new DispatcherServlet(spring));
		context.addServletMappingDecoded("/", "dispatcher");
		tomcat.start();
		// await blocks the main thread until the server is shut down.
		tomcat.getServer().await();
	}
}
